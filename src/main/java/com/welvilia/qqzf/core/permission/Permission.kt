/*
 * Wraps Android runtime permission requests for AndroidX fragments, framework fragments and
 * activities, and hands each caller its result through its own onRequestPermissionsResult. Each
 * public overload logs and, on API 23 and up, starts a coroutine that asks for the permissions one
 * at a time on the main thread through DynamicPermissionManager. The framework-fragment overload
 * does this on every API level; the other two fall back to the platform call below 23.
 * PrivacyApiAccessCache holds a persistent flag per permission group that is set on denial and
 * cleared on grant. Together with shouldShowRequestPermissionRationale, that flag decides whether
 * a permission is asked again or answered as denied at once.
 */
package com.welvilia.qqzf.core.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.welvilia.qqzf.core.privacy.PrivacyApiAccessCache
import com.dortefen.dynamic.permission.DynamicPermissionManager
import com.dortefen.wblog.WLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
object Permission {

    /**
     * Callers whose fragment or activity implements this interface choose the rationale text
     * themselves; getRequester falls back to DEFAULT for all others.
     */
    interface Requester {
        /**
         * Returns the title and message for the rationale view, or null for permissions not
         * listed, such as the SMS ones, in which case an error is logged and no rationale view is
         * shown. The requestCode is not used here but lets implementations vary the text per
         * request.
         */
        fun getPurpose(permission: String, requestCode: Int): Purpose? {
            return when (permission) {
                Manifest.permission.CALL_PHONE,
                Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL ->
                    Purpose(
                        title = "拨打权限使用说明",
                        message = "为了能正常拨打电话，请您允许${APP_NAME}使用拨打电话权限"
                    )

                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION ->
                    Purpose(
                        title = "定位权限使用说明",
                        message = "为了根据地理位置展示您所在城市的房源信息，请允许${APP_NAME}获取地理位置权限"
                    )

                Manifest.permission.BODY_SENSORS ->
                    Purpose(
                        title = "传感器使用说明",
                        message = "为了能正常使用发布、应检、实勘等功能，请您允许${APP_NAME}使用传感器权限"
                    )

                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR ->
                    Purpose(
                        title = "日历使用说明",
                        message = "为了能记录您的日程，请您允许${APP_NAME}获取您的日历信息"
                    )

                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.GET_ACCOUNTS ->
                    Purpose(
                        title = "通讯录权限使用说明",
                        message = CONTACTS_PURPOSE
                    )

                Manifest.permission.CAMERA ->
                    Purpose(
                        title = "相机权限使用说明",
                        message = CAMERA_PURPOSE
                    )

                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE ->
                    Purpose(
                        title = "存储权限使用说明",
                        message = STORAGE_PURPOSE
                    )

                Manifest.permission.RECORD_AUDIO ->
                    Purpose(
                        title = "录音权限使用说明",
                        message = RECORD_AUDIO_PURPOSE
                    )

                else -> null
            }
        }

        /**
         * Uses the built-in texts unchanged; this is what getRequester returns for callers that do
         * not implement Requester, including null.
         */
        object DEFAULT : Requester
    }

    /**
     * These messages interpolate APP_NAME, which is allowed in a const val because APP_NAME is
     * itself a compile-time constant.
     */
    const val CONTACTS_PURPOSE: String =
        "为了录入房源的时候，方便、准确的录入您的业主客户手机号码，方便从本地通讯录快速导入客户，请您允许${APP_NAME}访问您的通讯录"

    const val LOCATION_PURPOSE: String = "为了根据地理位置展示您所在城市的房源信息，请允许${APP_NAME}获取地理位置权限"
    const val RECORD_AUDIO_PURPOSE: String = "为了在VR带看中，方便您和客户进行语音聊天，在微聊页面调通的时候发送语音，请您允许${APP_NAME}使用您的录音权限"
    const val CAMERA_PURPOSE: String = "拍摄上传图片等文件，请允许${APP_NAME}使用您的相机权限"
    const val STORAGE_PURPOSE: String = "选择本地图片、上传图片等文件，请允许${APP_NAME}使用您的存储权限"

    /**
     * Carries the pair passed to showDefaultRationaleView when a permission is requested.
     */
    data class Purpose(val title: String, val message: String)

    private const val TAG = "Permission"

    /**
     * 申请权限  兼容AndroidX和Android
     * 申请权限时请说明使用目的
     */
    @JvmStatic
    fun request(
        fragment: androidx.fragment.app.Fragment,
        permissions: Array<out String>,
        requestCode: Int
    ) {
        WLog.i(TAG, "开始申请权限: ${permissions.joinToString(",")}")
        //兼容23之前的版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the fragment's own requestPermissions is used, so the result arrives
            // through the framework callback, with no rationale view and no denial tracking.
            fragment.requestPermissions(permissions, requestCode)
            return
        }
        // GlobalScope is not tied to the fragment, so this coroutine is not cancelled when the
        // fragment is destroyed.
        GlobalScope.launch(Dispatchers.IO) {
            // The request is dropped if the fragment is detached before this
            // coroutine runs.
            val act = fragment.activity ?: return@launch
            val result = request(act, permissions, requestCode, getRequester(fragment))
            withContext(Dispatchers.Main) {
                // The result array holds one entry per permission, in the same order, so the
                // fragment's existing override handles it as if the framework had sent it.
                fragment.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    result
                )
            }
        }
    }

    /**
     * 申请权限  兼容AndroidX和Android
     */
    @JvmStatic
    fun request(
        fragment: android.app.Fragment,
        permissions: Array<out String>,
        requestCode: Int
    ) {
        WLog.i(TAG, "开始申请权限: ${permissions.joinToString(",")}")
        // This overload has no pre-API-23 branch, so it always goes through the coroutine path.
        GlobalScope.launch(Dispatchers.IO) {
            val act: Activity = fragment.activity ?: return@launch
            val result = request(act, permissions, requestCode, getRequester(fragment))
            withContext(Dispatchers.Main) {
                fragment.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    result
                )
            }
        }
    }

    /**
     * 申请权限  兼容AndroidX和Android
     * 申请权限时请说明使用目的
     */
    @JvmStatic
    fun request(
        activity: Activity,
        permissions: Array<out String>,
        requestCode: Int
    ) {
        WLog.i(TAG, "开始申请权限: ${permissions.joinToString(",")}")
        //兼容23之前的版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val result = request(activity, permissions, requestCode, getRequester(activity))
            withContext(Dispatchers.Main) {
                // As with the fragment overloads, results arrive through the activity's own
                // callback on the main thread.
                activity.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    result
                )
            }
        }
    }

    /**
     * The safe cast means any object that does not implement Requester gets DEFAULT.
     */
    private fun getRequester(requester: Any?): Requester {
        return (requester as? Requester) ?: Requester.DEFAULT
    }

    private suspend fun request(
        activity: Activity, permissions: Array<out String>,
        requestCode: Int, requester: Requester
    ): IntArray {
        // The prompts, banners and fragment transactions below are UI work, so they run on the main thread.
        return withContext(Dispatchers.Main) {
            // Maps a group key to the first permission denied in that group during this call. An
            // empty string stands for no entry.
            val deniedGroupPermissions = LinkedHashMap<String, String>()
            //依次申请权限，同组已被拒绝的不再重复申请
            return@withContext permissions.map { permission ->
                val groupKey = getKey(permission)
                val deniedPermission = deniedGroupPermissions[groupKey] ?: ""
                if (deniedPermission.isNotEmpty()) {
                    WLog.e(
                        TAG,
                        "同一权限组权限 $deniedPermission 已被拒绝，" +
                                "$permission 不再重复申请，直接返回PERMISSION_DENIED"
                    )
                    PackageManager.PERMISSION_DENIED
                } else {
                    val result = request(activity, permission, requestCode, requester)
                    if (result == PackageManager.PERMISSION_DENIED
                        && deniedGroupPermissions[groupKey] == null
                    ) {
                        // Only the first denial per group is kept, and it is named in the log for
                        // later skipped permissions.
                        deniedGroupPermissions[groupKey] = permission
                    }
                    result
                }
            }.toIntArray()
        }
    }

    /**
     * Every branch below either resumes the continuation or hands that job to one of the library
     * callbacks. Returns PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    private suspend fun request(
        activity: Activity, permission: String,
        requestCode: Int, requester: Requester
    ): Int =
        suspendCoroutine { continuation ->
            WLog.i(TAG, "permission: $permission")
            //本来已经授权了
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                WLog.i(TAG, "权限 $permission 已授权，直接返回PERMISSION_GRANTED")
                // The stored flag is per group, so an already-granted READ_CONTACTS also clears
                // the denial flag that WRITE_CONTACTS would read.
                removePermissionDenied(permission)
                continuation.resume(PackageManager.PERMISSION_GRANTED)
                return@suspendCoroutine
            }

            val shouldShowRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            //授权失败过
            val hasPermissionDenied = hasPermissionDenied(permission)
            WLog.i(TAG, "hasPermissionDenied: $hasPermissionDenied shouldShowRationale: $shouldShowRationale")
            // A stored denial alone does not skip the prompt. Only when a denial is stored and no
            // rationale should be shown is the permission treated as permanently refused. The
            // first request ever has no stored flag, so it is asked even though the rationale
            // check returns false then.
            if (hasPermissionDenied && !shouldShowRationale) {
                WLog.e(TAG, "权限 $permission 曾被拒绝且不再询问，直接返回PERMISSION_DENIED")
                continuation.resume(PackageManager.PERMISSION_DENIED)
                return@suspendCoroutine
            }
            val purpose = requester.getPurpose(permission, requestCode)
            // A missing purpose is only logged; the request still goes ahead without a rationale
            // view.
            if (purpose == null) {
                WLog.e(TAG, "请在 $activity 中说明权限 $permission 的使用目的!!!")
            }
            WLog.i(TAG, "申请权限$permission")
            //申请权限
            DynamicPermissionManager.from(activity)
                .request(com.dortefen.dynamic.permission.Permission.from(permission)).apply {
                    if (purpose != null) {
                        showDefaultRationaleView(purpose.title, purpose.message)
                    }
                }.denied {
                    WLog.i(TAG, "授权失败${it.joinToString(",")}")
                    // Every permission the library reports as denied is recorded, which marks its
                    // whole group for later calls.
                    it.forEach { p ->
                        recordPermissionDenied(p)
                    }
                    continuation.resume(PackageManager.PERMISSION_DENIED)
                }.granted {
                    WLog.i(TAG, "授权成功$permission")
                    removePermissionDenied(permission)
                    continuation.resume(PackageManager.PERMISSION_GRANTED)
                }.cancel {
                    WLog.i(TAG, "用户取消$permission")
                    continuation.resume(PackageManager.PERMISSION_DENIED)
                }.checkPermission()
        }

    /**
     * The key is used both for the in-call grouping above and as the persistent cache key.
     * Permissions in one group share a key, for example ACCESS_FINE_LOCATION and
     * ACCESS_COARSE_LOCATION. Any unlisted permission uses its own name as the group, so it gets a
     * key of its own.
     */
    fun getKey(permission: String): String {
        val permissionGroup: String = when (permission) {
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS ->
                Manifest.permission_group.CONTACTS

            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR ->
                Manifest.permission_group.CALENDAR

            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ADD_VOICEMAIL ->
                Manifest.permission_group.PHONE

            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS ->
                Manifest.permission_group.SMS

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                Manifest.permission_group.STORAGE

            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION ->
                Manifest.permission_group.LOCATION

            Manifest.permission.RECORD_AUDIO ->
                Manifest.permission_group.MICROPHONE

            Manifest.permission.BODY_SENSORS ->
                Manifest.permission_group.SENSORS

            Manifest.permission.CAMERA ->
                Manifest.permission_group.CAMERA

            else -> permission
        }
        return "Permission.Denied.$permissionGroup"
    }

    /**
     * With no stored entry this reads false, so a permission never denied is always offered a
     * prompt.
     */
    private fun hasPermissionDenied(permission: String) =
        PrivacyApiAccessCache.getBoolean(getKey(permission), false)

    /**
     * Public so other code can mark a whole group as denied, with the same effect as a denial
     * here.
     */
    fun recordPermissionDenied(permission: String) {
        PrivacyApiAccessCache.saveBoolean(getKey(permission), true)
    }

    /**
     * Removes the group's flag, so the next request prompts again whatever the rationale check
     * says.
     */
    fun removePermissionDenied(permission: String) {
        PrivacyApiAccessCache.remove(getKey(permission))
    }
}

/**
 * File-private, but usable in the const strings above because it is inlined at compile time.
 */
private const val APP_NAME = "示例应用"
