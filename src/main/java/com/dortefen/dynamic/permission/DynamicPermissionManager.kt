/*
 * Runs one runtime-permission request per builder chain: from() wraps an Activity, request()
 * collects Permission groups, optional setters attach rationale and denied dialogs and the
 * granted, denied and cancel callbacks, and checkPermission() starts the flow. The flow first goes
 * through InterceptorManager with the companion config and the privacy text. It then reports
 * granted at once, shows the rationale view, or asks the system. System requests go through a
 * headless PermissionsFragment tagged TAG in the activity's framework FragmentManager, which
 * reports back through mHelper. getPermissionResult sorts the outcome into cancel, denied or
 * granted, and cleanUp dismisses the top dialog and empties the request list.
 */
package com.dortefen.dynamic.permission

import android.Manifest
import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dortefen.dynamic.permission.data.PermissionTip
import com.dortefen.dynamic.permission.dialog.DefaultDialog
import com.dortefen.dynamic.permission.dialog.TopDialog
import com.dortefen.dynamic.permission.fragment.PermissionsFragment
import com.dortefen.dynamic.permission.interceptor.InterceptorCallback
import com.dortefen.dynamic.permission.interceptor.InterceptorManager
import com.dortefen.dynamic.permission.listener.DeniedCallBack
import com.dortefen.dynamic.permission.listener.RationalCallBack
import com.dortefen.dynamic.permission.view.CustomDeniedView
import com.dortefen.dynamic.permission.view.CustomRationaleView

/**
 * Holds per-request state (groups, callbacks, dialogs, denied list) for one activity, so each
 * from() call starts with an empty list and no-op callbacks.
 */
class DynamicPermissionManager private constructor(private var activity: Activity) {

    companion object {
        /**
         * Also the fragment tag, which lets findPermissionsFragment reuse the one
         * PermissionsFragment already attached to an activity.
         */
        const val TAG = "PERMISSION"

        /**
         * Lives in the companion, so one value set through setPermissionConfig is shared by every
         * manager; it stays null until then and is passed as is to the interceptor.
         */
        private var config: DynamicPermissionConfig? = null

        /**
         * A mutable global, read each time requestPermissionsFromFragment issues a request.
         */
        @JvmField
        var PERMISSION_REQUEST_CODE = 7

        @JvmStatic
        fun from(activity: Activity): DynamicPermissionManager {
            return DynamicPermissionManager(activity)
        }

        /**
         * A single check against the context; every permission test in this class ends here.
         */
        private fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * A null context gives false, while an empty permission list gives true because the loop
         * never runs.
         */
        @JvmStatic
        fun hasAllPermission(context: Context?, vararg permissions: String): Boolean {
            if (context == null) {
                return false
            }
            for (element in permissions) {
                if (!hasPermission(context, element)) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun setPermissionConfig(config: DynamicPermissionConfig) {
            this@Companion.config = config
        }
    }

    // 待申请权限列表
    private val requiredPermissions = mutableListOf<Permission>()
    /**
     * Rebuilt by each getPermissionResult; the denied callback receives this same list object, not
     * a copy made here.
     */
    private val deniedPermission = arrayListOf<String>()

    /**
     * No-op defaults let the flow invoke callbacks without null checks when the caller never set
     * them.
     */
    private var grantedCallback: (isAllGranted: Boolean) -> Unit = { }
    private var _deniedCallback: (deniedList: List<String>) -> Unit = { }
    private var cancelCallback: () -> Unit = { }

    // 自定义申请权限弹窗
    private var customRationaleView: CustomRationaleView? = null

    // 自定义权限被拒绝弹窗
    private var customDeniedView: CustomDeniedView? = null

    /**
     * Passed to the interceptor in checkPermission; empty unless setPrivacyText was called.
     */
    private var mPrivacyText: String = ""

    /**
     * The one TopDialog currently shown by a default rationale view; cleanUp and
     * notifyCancelTopDialog dismiss it and set it to null.
     */
    private var dialog: TopDialog? = null

    // 自定义权限弹窗
    // 权限申请前的提示弹窗
    fun showCustomRationaleView(baseDialog: CustomRationaleView): DynamicPermissionManager {
        this.customRationaleView = baseDialog
        return this
    }

    // 权限申请前的提示弹窗
    fun showDefaultRationaleView(title: String, message: String): DynamicPermissionManager {
        // The system request starts before the dialog appears, so the TopDialog stays on screen
        // during the system prompt until cleanUp dismisses it when the result arrives.
        customRationaleView = object : CustomRationaleView() {
            override fun show(callBack: RationalCallBack?) {
                callBack?.notifyApplyPermission()
                // Dismissing any earlier TopDialog keeps at most one referenced by dialog.
                if (dialog != null) {
                    dialog?.dismiss()
                }
                dialog = TopDialog().setPermissionTitleAndMessage(arrayOf(PermissionTip(title, message)))
                dialog?.show(activity.fragmentManager, "")

            }
        }
        return this
    }

    /**
     * When true, handlePermissionRequest and getPermissionResult return early, so no callback
     * fires for a finishing or destroyed activity.
     */
    private fun isActivityFinished(): Boolean {
        if (activity.isFinishing) {
            return true
        }
        if (activity.isDestroyed) {
            return true
        }
        return false
    }

    // 权限申请前的提示弹窗
    fun showDefaultRationaleView(title: String, messageId: Int): DynamicPermissionManager {
        val message = activity.getString(messageId)
        return showDefaultRationaleView(title, message)
    }

    // 权限申请前的提示弹窗
    fun showDefaultRationaleView(titleId: Int, message: String): DynamicPermissionManager {
        val title = activity.getString(titleId)
        return showDefaultRationaleView(title, message)
    }

    // 权限申请前的提示弹窗
    fun showDefaultRationaleView(titleId: Int, messageId: Int): DynamicPermissionManager {
        // Resolves only the title here; the (String, Int) overload then resolves the message.
        val title = activity.getString(titleId)
        return showDefaultRationaleView(title, messageId)
    }

    // 权限申请前的提示弹窗
    fun showPermissionMessageRationaleView(title: String, vararg permissionTips: PermissionTip): DynamicPermissionManager {
        // Same flow as showDefaultRationaleView but lists one tip per PermissionTip passed in.
        customRationaleView = object : CustomRationaleView() {
            override fun show(callBack: RationalCallBack?) {
                callBack?.notifyApplyPermission()
                if (dialog != null) {
                    dialog?.dismiss()
                }
                dialog = TopDialog().setPermissionTitleAndMessage(permissionTips)
                dialog?.show(activity.fragmentManager, "")
            }
        }
        return this
    }

    // 弹窗提示文案
    fun setPrivacyText(text: String): DynamicPermissionManager {
        mPrivacyText = text
        return this
    }

    // 权限弹窗被拒绝后的提示弹窗
    fun showCustomDeniedView(dialog: CustomDeniedView): DynamicPermissionManager {
        customDeniedView = dialog
        return this
    }

    /**
     * Positive button dismisses first and then asks for the settings screen; negative reports the
     * cancel first and then dismisses.
     */
    fun showDefaultDeniedView(title: String, message: String): DynamicPermissionManager {
        customDeniedView = object : CustomDeniedView() {
            override fun show(callBack: DeniedCallBack?, deniedPermission: ArrayList<String>) {
                DefaultDialog()
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton(activity.getString(R.string.permission_go_setting)) { dialogInterface, which ->
                        dialogInterface.dismiss()
                        callBack?.notifyToSettingsActivity()
                    }
                    .setNegativeButton(activity.getString(R.string.permission_cancel)) { dialogInterface, _ ->
                        callBack?.notifyUserToCancel()
                        dialogInterface.dismiss()
                    }
                    .show(activity.fragmentManager, "")
            }

        }
        return this
    }

    fun showDefaultDeniedView(): DynamicPermissionManager {
        customDeniedView = object : CustomDeniedView() {
            override fun show(callBack: DeniedCallBack?, deniedPermission: ArrayList<String>) {

                // Uses getDeniedHintMessage, which reads deniedPermission at show time, so the
                // text matches the denials of the current result.
                DefaultDialog()
                    .setMessage(getDeniedHintMessage())
                    .setTitle(activity.getString(R.string.permission_hint))
                    .setPositiveButton(activity.getString(R.string.permission_go_setting)) { dialogInterface, which ->
                        dialogInterface.dismiss()
                        callBack?.notifyToSettingsActivity()
                    }
                    .setNegativeButton(activity.getString(R.string.permission_cancel)) { dialogInterface, _ ->
                        callBack?.notifyUserToCancel()
                        dialogInterface.dismiss()
                    }
                    .show(activity.fragmentManager, "")
            }
        }
        return this
    }

    /**
     * The camera plus record-audio pair is checked before anything else, in any order; for example
     * denied [RECORD_AUDIO, CAMERA] gives the record-video message. Otherwise only the first
     * denied entry picks the group, and unknown groups get a default text without the app name. It
     * is reached only from the denied view, which getPermissionResult shows only after adding at
     * least one entry.
     */
    private fun getDeniedHintMessage(): String {
        val appName = getAppName(activity)
        if (deniedPermission.contains(Manifest.permission.CAMERA)
            && deniedPermission.contains(Manifest.permission.RECORD_AUDIO)
        ) {
            return activity.resources.getString(R.string.multiapp_permission_recordvideo_message, appName)
        }
        return when (Permission.from(deniedPermission[0])) {
            is Permission.CAMERA -> {
                activity.resources.getString(R.string.multiapp_permission_camera_message, appName)
            }
            is Permission.LOCATION -> {
                activity.resources.getString(R.string.multiapp_permission_location_message, appName)
            }
            is Permission.STORAGE -> {
                activity.resources.getString(R.string.multiapp_permission_storage_message, appName)
            }
            is Permission.MICAROPHONE -> {
                activity.resources.getString(R.string.multiapp_permission_microphone_message, appName)
            }
            is Permission.PHONE -> {
                activity.resources.getString(R.string.multiapp_permission_phone_message, appName)
            }
            is Permission.CONTACTS -> {
                activity.resources.getString(R.string.multiapp_permission_contacts_message, appName)
            }
            is Permission.SMS -> {
                activity.resources.getString(R.string.multiapp_permission_sms_message, appName)
            }
            else -> {
                activity.getString(R.string.multiapp_permission_message_default)
            }
        }
    }

    /**
     * Resolves the label resource of this package; any exception is printed and turns into null.
     */
    private fun getAppName(context: Context): String? {
        try {
            return context.resources.getString(
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).applicationInfo.labelRes
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 权限申请
    fun request(vararg permissions: Permission): DynamicPermissionManager {
        this.apply {
            for (permission in permissions) {
                if (!this.requiredPermissions.contains(permission)) {
                    requiredPermissions.add(permission)
                }
            }
        }
        return this
    }

    // 授权成功的回调
    fun granted(callback: (allGranted: Boolean) -> Unit): DynamicPermissionManager {
        grantedCallback = callback
        return this
    }

    // 授权被拒的回调
    fun denied(callback: (deniedList: List<String>) -> Unit): DynamicPermissionManager {
        _deniedCallback = callback
        return this
    }

    // 用户点击了弹窗的取消按钮
    fun cancel(callBack: () -> Unit): DynamicPermissionManager {
        cancelCallback = callBack
        return this
    }

    // 请求权限
    fun checkPermission() {
        // The request proceeds only when the interceptor calls onContinue; onIntercept does
        // nothing here, so no callback fires in that case.
        InterceptorManager.doInterceptor(
            activity,
            config,
            getPermissionList(),
            mPrivacyText,
            object : InterceptorCallback {
                override fun onContinue() {
                    handlePermissionRequest()
                }

                override fun onIntercept(permissions: Array<out String>) {

                }

            })
    }

    // 输出授权权限信息
    private fun setGrantedCallback() {
        // Reached from the fragment through mHelper; cleanUp afterwards means a later
        // checkPermission needs a fresh request().
        grantedCallback.invoke(true)
        cleanUp()
    }

    // 输出被拒权限信息
    private fun setDeniedCallBack() {
        _deniedCallback(deniedPermission)
        cleanUp()
    }

    // 请求权限
    private fun handlePermissionRequest() {
        //  判断是否需要权限
        val context = this.activity.baseContext
        // An empty request list counts as all granted, so checkPermission without request()
        // reports granted at once.
        if (areAllPermissionsGranted(context)) {
            sendPositiveResult()
        } else {
            if (shouldShowCustomApplyDialog()) {
                if (isActivityFinished()) {
                    return
                }
                // Custom views decide when to call notifyApplyPermission; notifyUserCancel fires
                // the cancel callback and clears state without asking the system.
                customRationaleView?.show(object : RationalCallBack {
                    override fun notifyUserCancel() {
                        cancelCallback()
                        cleanUp()
                    }

                    override fun notifyApplyPermission() {
                        requestPermissions()
                    }
                })
            } else {
                requestPermissions()
            }
        }
    }

    private fun requestPermissions() {
        requestPermissionsIfNecessaryForResult(activity, getPermissionList())
    }

    private fun shouldShowCustomApplyDialog(): Boolean {
        return customRationaleView != null
    }

    private fun sendPositiveResult() {
        sendResultAndCleanUp()
    }

    /**
     * Flattens the groups into one array in request order; a group of two strings followed by a
     * group of one yields three entries, with no removal of strings shared by groups.
     */
    private fun getPermissionList(): Array<String> {
        return requiredPermissions
            .fold(ArrayList<String>()) { acc: MutableList<String>, permission: Permission ->
                acc.addAll(permission.permissions)
                acc
            }.toTypedArray()
    }

    private fun sendResultAndCleanUp() {
        this.setGrantedCallBack()
    }

    private fun setGrantedCallBack() {
        grantedCallback.invoke(true)
        cleanUp()
    }

    private fun cleanUp() {
        dialog?.dismiss()
        dialog = null
        requiredPermissions.clear()
    }

    private fun areAllPermissionsGranted(context: Context): Boolean {
        // Each group counts as granted only when every string in it is granted.
        return requiredPermissions.all { permission: Permission -> isGranted(permission, context) }
    }

    private fun isGranted(permission: Permission, context: Context): Boolean {
        return permission.permissions.all { perm: String ->
            hasPermission(context, perm)
        }
    }

    @Deprecated("replace with DynamicPermissionManager.hasAllPermission()")
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        for (element in permissions) {
            if (!hasPermission(context, element)) {
                return false
            }
        }
        return true
    }

    /**
     * Locks on this manager instance, so two requests from the same manager do not run this method
     * at once.
     */
    @Synchronized
    private fun requestPermissionsIfNecessaryForResult(activity: Activity, permission: Array<String>) {
        // Below API 23 permissions are granted at install, so granted is reported without going
        // through the fragment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // granted
            grantedCallback.invoke(true)
            return
        }
        requestPermissionsFromFragment(activity, permission)
    }

    /**
     * A fragment added with commitAllowingStateLoss is not attached until the transaction runs,
     * which is why the caller checks isAdded. The helper is set on every call, so a fragment
     * reused from an earlier manager reports results to this one. Any Throwable yields null.
     */
    private fun getPermissionsFragment(fragmentManager: FragmentManager): PermissionsFragment? {
        try {
            var permissionsFragment = findPermissionsFragment(fragmentManager)
            val isNewInstance = permissionsFragment == null
            if (isNewInstance) {
                permissionsFragment = PermissionsFragment()
                fragmentManager
                    .beginTransaction()
                    .add(permissionsFragment, TAG)
                    .commitAllowingStateLoss()
            }
            permissionsFragment?.setPermissionHelper(mHelper)
            return permissionsFragment
        } catch (e: Throwable) {
            return null
        }
    }

    private fun findPermissionsFragment(fragmentManager: FragmentManager): PermissionsFragment? {
        return fragmentManager.findFragmentByTag(TAG) as PermissionsFragment?
    }

    private fun requestPermissionsFromFragment(activity: Activity, permissions: Array<String>) {
        try {
            val fragmentManager = activity.fragmentManager
            val permissionsFragment = getPermissionsFragment(fragmentManager)
            // A null fragment makes the !! throw, which the catch below only logs, so no callback
            // fires for that request.
            if (permissionsFragment!!.isAdded) {
                permissionsFragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE)
            } else {

                // A fragment not yet attached cannot request, so the array is handed over via
                // setPreRequestPermissions instead.
                permissionsFragment.setPreRequestPermissions(permissions)
            }
        } catch (e: Exception) {
            Log.e("PermissionsManager", "requestPermissionsFromFragment", e)
        }
    }

    /**
     * The fragment's only way back into this manager; each method forwards to the private method
     * of the same purpose.
     */
    private val mHelper: DynamicPermissionManagerHelper = object : DynamicPermissionManagerHelper{
        override fun getPermissionResultHelper(permissions: Array<String>, results: IntArray) {
            getPermissionResult(permissions, results)
        }

        override fun areAllPermissionsGrantedHelper(activity: Activity): Boolean {
            return areAllPermissionsGranted(activity)
        }

        override fun setDeniedCallBackHelper() {
            setDeniedCallBack()
        }

        override fun setGrantedCallbackHelper() {
            setGrantedCallback()
        }
    }

    /**
     * Implemented only by mHelper; the fragment receives it through setPermissionHelper.
     */
    interface DynamicPermissionManagerHelper {
         fun getPermissionResultHelper(permissions: Array<String>, results: IntArray)

         fun areAllPermissionsGrantedHelper(activity: Activity): Boolean

         fun setDeniedCallBackHelper()

         fun setGrantedCallbackHelper()
    }

    private fun getPermissionResult(permissions: Array<String>, results: IntArray) {
        // Only indices present in both arrays are read. An interrupted request returns empty
        // arrays and is reported as a cancellation.
        if (results.isEmpty()) {
            cancelCallback()
            cleanUp()
            return
        }
        deniedPermission.clear()
        val length = Math.min(permissions.size, results.size)
        for (i in 0 until length) {
            // Denied entries from an earlier result are cleared above, so a reused manager reports
            // only the denials of the current request.
            if (results[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermission.add(permissions[i])
            }
        }

        // Any single denial sends the whole request down the denied path, even if other
        // permissions were granted.
        if (deniedPermission.size > 0) {
            // dialog
            if (customDeniedView != null) {
                // Checks only the first requested permission, not the denied ones; when the system
                // would still show a rationale for it, the denied callback fires without the
                // custom denied view.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    // 不再弹 onreject
                    setDeniedCallBack()
                    return
                }

                // check activity exist
                if (isActivityFinished()) {
                    return
                }

                // This view receives the same deniedPermission list that getDeniedHintMessage
                // reads.
                customDeniedView?.show(object : DeniedCallBack {
                    // Opens app settings through the fragment; neither callback nor cleanUp runs
                    // on this path.
                    override fun notifyToSettingsActivity() {
                        try {
                            val activity = this@DynamicPermissionManager.activity
                            val fragmentManager = activity.fragmentManager
                            val permissionsFragment = getPermissionsFragment(fragmentManager)
                            permissionsFragment?.startAppSettings()
                        } catch (e: Exception) {
                            Log.e("PermissionsManager", "requestPermissionsFromFragment", e)
                        }
                    }

                    // Leaving without settings is reported as a denial with the current denied
                    // list.
                    override fun notifyUserToCancel() {
                        _deniedCallback(deniedPermission)
                        cleanUp()
                    }

                    // Removes only the rationale TopDialog; the request list and callbacks stay as
                    // they are.
                    override fun notifyCancelTopDialog() {
                        if (dialog != null) {
                            dialog?.dismiss()
                        }
                        dialog = null
                    }

                }, deniedPermission)
            } else {
                // 未设置拒绝弹窗，直接 onreject
                setDeniedCallBack()
            }
        } else {
            // onGranted
            setGrantedCallBack()
        }
    }

}
