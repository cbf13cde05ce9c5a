/*
 * Configures the WPush SDK, binds the locally saved user and routes notification clicks. bindUsers
 * binds the saved wUnionId and registers a MessageReceiver on LocalBroadcastManager, and
 * unBindUserList undoes both. A click on content type 0 goes out as a local RECEIVER_ACTION
 * broadcast, which this receiver turns into web-view navigation. Other types open the current
 * environment's url directly. The receiver reference is the only mutable state.
 */
package com.welvilia.qqzf.core.wpush

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvilia.qqzf.core.GlobalManager
import com.welvilia.qqzf.core.bean.UserInfo
import com.welvilia.qqzf.core.log.QFWLogE
import com.welvilia.qqzf.core.utils.Environment
import com.welvilia.qqzf.core.utils.EnvironmentSettings
import com.welvilia.qqzf.core.utils.Rom
import com.welvilia.qqzf.core.wmda.USER_INFO
import com.dortefen.wbpush.MessageType
import com.dortefen.wbpush.Push
import com.dortefen.wbpush.PushConfig

object WPushManager {
    /**
     * Holds the currently registered receiver so it can be unregistered later; null when none is
     * registered.
     */
    private var messageReceiver: MessageReceiver? = null

    /**
     * Must match between broadcastMessage and the filter in registerMessageReceiver.
     */
    const val RECEIVER_ACTION = "com.welvilia.qqzf.receiver"

    /**
     * Starts the SDK with this config and attaches wpushListener for errors, device ids and
     * clicks.
     */
    fun init(context: Context) {
        val config = PushConfig().apply {
            appId = "YOUR_WPUSH_APP_ID"
            appKey = "YOUR_WPUSH_APP_KEY"
            // 是否上线环境
            // if true -推送服务端会用生成环境API
            setOnlineEnvironment(true)
            // 是否启用启动页跳转功能
            setEnableJump(false)
            // 是否允许更新 HMS
            setEnableUpdateHms(true)
            // MIUI 注册小米推送SDK
            setEnableMiPush(Rom.isMiui())
            // 自定义app启动页
            launcherActivityName = "com.welvilia.qqzf.core.webview.WebViewActivity"
            // APP日志开关
            setEnableLog(false)
        }
        Push.getInstance().initPush(context, config)
        Push.getInstance().addPushListener(wpushListener)
    }

    private fun registerMessageReceiver() {
        // Drops any earlier receiver, so repeated bindUsers calls keep a single registration and
        // one navigation per broadcast.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalManager.appContext).unregisterReceiver(messageReceiver!!)
            messageReceiver = null
        }
        messageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.addAction(RECEIVER_ACTION)
        LocalBroadcastManager.getInstance(GlobalManager.appContext).registerReceiver(messageReceiver!!, filter)
    }

    private fun unRegisterMessageReceiver() {
        messageReceiver?.let {
            LocalBroadcastManager.getInstance(GlobalManager.appContext).unregisterReceiver(it)
        }
        messageReceiver = null
    }

    /**
     * 用本地保存的用户信息中的 wUnionId 绑定推送用户，并注册消息接收器
     */
    fun bindUsers() {
        val userInfoJsonStr = SPUtils.getInstance().getString(USER_INFO)
        // Without saved user info, nothing is bound and no receiver is registered.
        if (userInfoJsonStr.isNullOrEmpty()) {
            Log.e("Wpush", "userInfoJsonStr.isNullOrEmpty()")
            return
        }
        val wbPushUserList = ArrayList<com.dortefen.wbpush.parameter.bean.UserInfo>()
        val userInfo = Gson().fromJson<UserInfo>(userInfoJsonStr, object : TypeToken<UserInfo>() {}.type)
        // Only wUnionId identifies the push user; the second argument is null.
        val wbPushUser = com.dortefen.wbpush.parameter.bean.UserInfo(userInfo.wUnionId, null)
        wbPushUserList.add(wbPushUser)
        Log.e("Wpush", "bindUsers 南天·甬上找房: ${userInfo.wUnionId}")
        if (wbPushUserList.size > 0) {
            Push.getInstance().bindUserList(wbPushUserList)
            Log.e("Wpush", "bindUsers : ${wbPushUserList.size}")
            // Clicks of content type 0 reach MessageReceiver only while a user is bound here.
            registerMessageReceiver()
        }
    }

    fun unBindUserList() {
        Log.e("Wpush", "unBindUserList")
        Push.getInstance().unBindUserList()
        unRegisterMessageReceiver()
    }

    /**
     * Content type whose clicks are forwarded by broadcast instead of opening the environment url.
     */
    private const val MSG_CONTENT_TYPE_OPERATING = 0

    private val wpushListener = object : Push.WPushListener {

        override fun onError(code: Int, message: String?) {
            QFWLogE("Wpush", "onError: $code, $message")
        }

        override fun onRequiredPermissions(permissions: Array<out String>?) {
            QFWLogE("Wpush", "onRequiredPermissions")
        }

        override fun onNotificationStatus(status: Int) {
            QFWLogE("Wpush", "onDeviceIDAvailable: $status")
        }

        override fun onMessageArrived(message: Push.PushMessage) {
            QFWLogE("Wpush", "onMessageArrived: ${JSON.toJSONString(message)}")
        }

        override fun onNotificationClicked(pushMessage: Push.PushMessage?) {
            QFWLogE("wpush", "onNotificationClicked: ${JSON.toJSONString(pushMessage)}")
            if (pushMessage == null) {
                return
            }
            // Type 0 relies on MessageReceiver to read the url inside messageContent. Other types
            // open the url of the EnvironmentSettings entry equal to Environment.environment.
            if (pushMessage.messageContentType == MSG_CONTENT_TYPE_OPERATING) {
                broadcastMessage(pushMessage)
            } else {
                // If no entry matches, the link becomes an empty string.
                ARouter.getInstance().build("/core/webView")
                    .withString("link", Environment.environment.let { env ->
                        EnvironmentSettings.values().firstOrNull { it == env }?.url
                    } ?: "").navigation()
            }
        }

        override fun onDeviceIDAvailable(deviceId: String?) {
            QFWLogE("Wpush", "onDeviceIDAvailable: $deviceId")

            // A null id keeps any previously stored wpush_device_id; true makes SPUtils commit
            // synchronously.
            deviceId?.let { SPUtils.getInstance().put("wpush_device_id", it, true) }
        }
    }

    /**
     * 把消息转发给广播
     * @param p0 PushMessage
     */
    private fun broadcastMessage(p0: Push.PushMessage) {
        // These extras are what MessageReceiver reads, though it only uses messageContent.
        val intent = Intent(RECEIVER_ACTION)
        intent.putExtra("messageContent", p0.messageContent)
        // Any type other than Notify is labelled PassThrough.
        intent.putExtra("messageType", if (p0.messageType == MessageType.Notify) "Notify" else "PassThrough")
        intent.putExtra("source", p0.source)
        LocalBroadcastManager.getInstance(GlobalManager.appContext)
            .sendBroadcast(intent)
    }
}
