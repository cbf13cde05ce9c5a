/*
 * Wraps the WeChat open API for sending mini-program cards and local images to WeChat. init must
 * run before any other call, because it sets the lateinit api handle and app context that every
 * share method reads. A mini-program share first obtains a thumbnail bitmap and only then builds
 * and sends the message, always to a chat session. The thumbnail comes from the URL through Glide
 * on an AsyncTask, or from a local resource, or as a plain gray square. An image share decodes a
 * local file, makes a 150-pixel-wide thumbnail, and hands WeChat either the raw path or a
 * FileProvider URI, depending on the OS version.
 */
package com.welvilia.qqzf.core.weixin

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.welvilia.qqzf.core.GlobalManager
import com.welvilia.qqzf.core.R
import com.welvilia.qqzf.core.utils.BitmapUtils
import com.welvilia.qqzf.core.utils.MINI_PROGRAM_ENVIRONMENT
import com.welvilia.qqzf.core.utils.MiniProgramEnvironment
import com.welvilia.qqzf.core.utils.QFBitmapUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

object WXShareManager {
    /**
     * wechat 的 appId
     */
    const val WX_APP_ID: String = "YOUR_WX_APP_ID"

    /**
     * IWXAPI 是第三方app和微信通信的 openApi 接口
     */
    internal lateinit var api: IWXAPI

    /**
     * Read only by shareImageFileToWeChat, to build the FileProvider URI and grant WeChat read
     * access to it.
     */
    private lateinit var appContext: Context

    fun init(context: Context) {
        // 通过 wxapi 的工厂类获取 iwxapi 的示例
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        // 将应用的 appid 注册到微信中
        api.registerApp(WX_APP_ID)

        appContext = context
    }

    /**
     * 判断是否安装了微信客户端
     *
     * @return true 已安装，false 未安装
     */
    fun isWeChatAppInstalled() = api.isWXAppInstalled

    /**
     * 微信小程序分享（转发给朋友）
     *
     * @param userName        微信小程序的原始id，以 「gh_」 开头
     * @param path            微信小程序页地址
     * @param title           分享卡片标题
     * @param content        分享卡片图片描述
     * @param imageUrl        网络图片地址，若是空串，则使用 localRes
     * @param localRes        当网络图片获取失败时使用的本地资源图片
     * @param webPageUrl      兼容低版本微信的网页地址
     *
     */
    fun shareMiniProgramToFriend(userName: String,
                                 path: String,
                                 title: String,
                                 content: String,
                                 imageUrl: String,
                                 localRes: Int = R.drawable.ic_empty_photo,
                                 webPageUrl: String) {

        // The block runs immediately when the URL is empty, and otherwise on the main thread after
        // the background fetch. The request is therefore usually sent after this method returns.
        asyncTask(imageUrl, localRes) { bitmap ->
            val miniProgram = WXMiniProgramObject()
            miniProgram.webpageUrl = webPageUrl
            miniProgram.userName = userName
            // 正式版:0，测试版:1，预览版:2, as chosen on the splash screen (release when none is saved)
            miniProgram.miniprogramType = (MiniProgramEnvironment.values()
                .find { it.miniProgramEnv == SPUtils.getInstance().getString(MINI_PROGRAM_ENVIRONMENT) }
                ?: MiniProgramEnvironment.RELEASE).MiniProgramEnvType
            miniProgram.path = path

            val msg = WXMediaMessage(miniProgram)
            msg.title = title
            msg.description = content
            if (bitmap.isRecycled) {
                msg.thumbData = BitmapUtils.bmpToByteArray(bitmap.copy(bitmap.config, true))
            } else {
                msg.thumbData = BitmapUtils.bmpToByteArray(bitmap)
            }
            val req = SendMessageToWX.Req()
            // The transaction is the type followed by the current milliseconds, so each request
            // gets its own identifier.
            req.transaction = buildTransaction("miniProgram")
            req.message = msg
            //----- 0:会话 1:朋友圈 2:收藏
            req.scene = SendMessageToWX.Req.WXSceneSession
            api.sendReq(req)
        }
    }

    /**
     * shareMiniProgramToFriend 中，参数 imageUrl 可能为网络图片地址（可能为空串）
     * 若为网络图片地址，需要使用异步任务先获取到网络图片，然后才调用微信分享
     * 获取网络图片的 Bitmap
     *
     * @param url 网络图片地址
     *
     * @param localRes 当网络地址为空串或图片获取失败时使用的本地图片
     *
     * @param block: 获取到 Bitmap 后的回调
     *
     */
    private fun asyncTask(url: String, localRes: Int, block: (bitmap: Bitmap) -> Unit) {
        // An empty URL skips the network entirely and goes straight to the local resource or the
        // gray fallback.
        if ("" == url) {
            block.invoke(createDefaultBitmap(localRes))
            return
        }
        object : AsyncTask<String, Void, Bitmap>() {
            override fun doInBackground(vararg params: String?): Bitmap? {
                val url = if (url.startsWith("//")) "http:$url" else url
                val bitmap: Bitmap? = try {
                    val future = Glide.with(GlobalManager.appContext)
                            .asBitmap()
                            .load(url)
                            .submit()
                    // Blocks this background thread until Glide finishes. A load failure throws
                    // here and is caught below.
                    val bp = future.get()
                    bp ?: BitmapFactory.decodeResource(GlobalManager.appContext.resources, localRes)
                } catch (e: Exception) {
                    // Any exception falls back to decoding the local resource, which can itself
                    // return null.
                    BitmapFactory.decodeResource(GlobalManager.appContext.resources, localRes)
                }
                return bitmap
            }

            override fun onPostExecute(result: Bitmap?) {
                super.onPostExecute(result)
                // The result is null only when the resource decode also failed.
                // createDefaultBitmap then retries the decode and, if that fails too, produces the
                // gray square.
                if (result == null) {
                    block.invoke(createDefaultBitmap(localRes))
                } else {
                    block.invoke(result)
                }
            }

        }.execute()
    }


    /**
     * 构建请求微信接口的 token （用于标识本次调用，执行回调）
     *
     * @param type 请求类型
     *
     * @return 新的请求 token 值
     *
     */
    private fun buildTransaction(type: String?): String = if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()


    /**
     * 读取本地资源图片，读取失败时使用灰色的 150x150 bitmap 代替
     *
     */
    private fun createDefaultBitmap(localRes: Int): Bitmap {
        // Resource decoding returns null when the resource cannot be decoded. In that case a
        // 150x150 ARGB_8888 bitmap is filled with a single gray color.
        return BitmapFactory.decodeResource(GlobalManager.appContext.resources, localRes) ?: Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            canvas.drawColor(GlobalManager.appContext.resources.getColor(R.color.gray_c0c0c0))
        }
    }



    /**
     * Sends nothing when the file cannot be decoded or, on M and later, when the file does not
     * exist.
     */
    fun shareImageFileToWeChat(localImage: String, isMoment: Boolean = false)
    {
        // 先缩小作为缩略图
        val bmpSmall = BitmapFactory.decodeFile(localImage) ?: return
        // The height is scaled to keep the aspect ratio. For example, a 600x400 image gives 150 x
        // (400*150/600) = 150x100.
        val thumbBmp = Bitmap.createScaledBitmap(bmpSmall, 150, bmpSmall.height * 150 / bmpSmall.width, true)
        if (!bmpSmall.isRecycled) bmpSmall.recycle() // 回收原图

        val webpage = WXWebpageObject()
        val imgObj = WXImageObject()
        // Below M the plain path is passed. From M on, WeChat is given a content URI with read
        // permission granted to its package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            imgObj.imagePath = localImage
        }
        else
        {
            val fImageUri = File(localImage)
            if (!fImageUri.exists())
            {
                return
            }
            // FileProvider requires a provider declared with exactly this authority, packageName +
            // ".fileprovider".
            val uriForFile = FileProvider.getUriForFile(appContext, appContext.packageName + ".fileprovider", fImageUri)
            appContext.grantUriPermission("com.tencent.mm", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION)

            imgObj.imagePath = uriForFile.toString()
        }
        val msg = WXMediaMessage(webpage)
        msg.thumbData = QFBitmapUtil.bmpToByteArray2(thumbBmp, true)
        msg.title = ""
        msg.description = ""
        msg.mediaObject = imgObj

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("image")
        req.message = msg
        req.scene = if(isMoment) 1 else 0 // 1 发送到朋友圈，0 发送到聊天界面
        api.sendReq(req)
    }
}
