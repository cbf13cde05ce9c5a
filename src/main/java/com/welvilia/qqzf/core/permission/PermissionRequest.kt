/*
 * Wraps Android runtime permission requests around an answer stored per permission in SPUtils.
 * Each entry point does one of three things: it runs the success callback at once, asks through
 * RxPermissions while a TopDialog shows the purpose text, or sends the user toward the app's
 * system settings page. The stored key is the permission string, or for arrays their default
 * joinToString(). Its value is the last result as "true" or "false", and an empty value means the
 * system prompt has not been used yet. hasPermission and hasPermissions do the grant checks, and
 * the two private helpers hold the two routes to settings.
 */
package com.welvilia.qqzf.core.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.rentafen.broker.widget.BrokerDialog
import com.rentafen.broker.widget.toast.Toast
import com.blankj.utilcode.util.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.dortefen.dynamic.permission.data.PermissionTip
import com.dortefen.dynamic.permission.dialog.TopDialog

/**
 * Checks the grant first, so an already granted permission never shows a dialog or touches the
 * stored flag.
 */
fun permissionRequest(
    activity: Activity,
    permission: String, permissionDesc: String, mustNeed: Boolean = false,
    successFun: ()->Unit
) {
    if (hasPermission(activity, permission)) {
        successFun()
    } else {
        // Any stored value, even "true" from a grant later revoked in settings, skips the prompt
        // and falls to the settings dialog in the else branch.
        if (SPUtils.getInstance().getString(permission).isNullOrEmpty()) {
            val top = TopDialog()
            top.setPermissionTitleAndMessage(
                arrayOf(
                    PermissionTip("权限用途", permissionDesc)
                )
            )
            top.show(activity.fragmentManager, "topDialog")
            // The tip dialog stays up while the system prompt is shown and is dismissed in the
            // callback whatever the result.
            RxPermissions(activity)
                .request(permission)
                .subscribe {
                    top.dismiss()
                    if (it) {
                        successFun()
                    } else {
                        if (mustNeed){
                            goSystemSetting(activity, permissionDesc)
                        }
                        Toast.show("权限请求被拒绝")
                    }
                    // Written after every answer, so the next call for a still ungranted
                    // permission takes the settings route instead of prompting again.
                    SPUtils.getInstance().put(permission, it.toString())
                }
        } else {
            goSystemSetting(activity, permissionDesc)
        }
    }
}

/**
 * Uses startActivityForResult, so the caller learns of the return from settings through
 * onActivityResult with the given requestCode.
 */
private fun jumpToSettings(activity: Activity, requestCode: Int) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = android.net.Uri.parse("package:${activity.packageName}")
    }
    activity.startActivityForResult(intent, requestCode)
}

fun permissionRequestWithoutPurpose(
    activity: Activity,
    permission: String,
    mustNeed: Boolean = false,
    successFun: ()->Unit,
    requestCode: Int
) {
    // A first call goes straight to the system prompt, even if the permission is already granted.
    if (SPUtils.getInstance().getString(permission).isNullOrEmpty()) {
        RxPermissions(activity).request(permission)
            .subscribe {
                if (it) {
                    successFun()
                } else {
                    if (mustNeed) {
                        // A denial without mustNeed does nothing beyond storing the flag; no tip,
                        // toast or error callback is used here.
                        jumpToSettings(activity, requestCode)
                    }
                }
                SPUtils.getInstance().put(permission, it.toString())
            }
    } else if (hasPermission(activity, permission)) {
        successFun()
    } else {
        // Reached when the permission was asked before and is not granted now; this route ignores
        // mustNeed.
        jumpToSettings(activity, requestCode)
    }
}

/**
 * Works like permissionRequest for a group, but a denial shows no toast. The group counts as
 * granted only when every member is.
 */
fun permissionsRequest(
    activity: Activity,
    permissionArray: Array<String>, permissionDesc: String, mustNeed: Boolean = false,
    successFun: ()->Unit
) {
    if (hasPermissions(activity, permissionArray)) {
        successFun()
    } else {
        // The group shares one key. For example, ["A", "B"] is stored under "A, B", so the same
        // permissions in another order start from an empty flag.
        if (SPUtils.getInstance().getString(permissionArray.joinToString()).isNullOrEmpty()) {
            val top = TopDialog()
            top.setPermissionTitleAndMessage(
                arrayOf(
                    PermissionTip("权限用途", permissionDesc)
                )
            )
            top.show(activity.fragmentManager, "topDialog")
            // With several permissions, RxPermissions emits one boolean that is true only if all
            // of them were granted.
            RxPermissions(activity)
                .request(*permissionArray)
                .subscribe {
                    top.dismiss()
                    if (it) {
                        successFun()
                    } else {
                        if (mustNeed){
                            goSystemSetting(activity, permissionDesc)
                        }
                    }
                    SPUtils.getInstance().put(permissionArray.joinToString(), it.toString(),true)
                }
        } else {
            goSystemSetting(activity, permissionDesc)
        }
    }
}

/**
 * On denial, errorFun always runs, and with mustNeed it runs after the settings dialog is opened.
 * If the group was asked before and no rationale is due, goSettingFun runs whether or not the
 * dialog is shown.
 */
fun permissionRequestWithError(
    activity: Activity,
    permissionArray: Array<String>,
    permissionDesc: String,
    mustNeed: Boolean = false,
    successFun: ()->Unit,
    errorFun: ()->Unit,
    cancelFun: (()->Unit)? = null,
    goSettingFun: (()->Unit)? = null,
    showGoSetting: Boolean = true
) {
    if (hasPermissions(activity, permissionArray)) {
        successFun()
    } else {
        // While the system would still show a rationale for any permission, ask again instead of sending to settings
        var shouldShowRationale = false
        // After the first permission that reports a rationale, the flag stays true and later
        // entries are not checked.
        permissionArray.forEach {
            if (!shouldShowRationale) {
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        }
        // The prompt is shown again for a stored denial when a rationale is due, as happens after
        // an ordinary denial.
        if (SPUtils.getInstance().getString(permissionArray.joinToString()).isNullOrEmpty() || shouldShowRationale) {
            val top = TopDialog()
            top.setPermissionTitleAndMessage(
                arrayOf(
                    PermissionTip("权限用途", permissionDesc)
                )
            )
            top.show(activity.fragmentManager, "topDialog")
            RxPermissions(activity)
                .request(*permissionArray)
                .subscribe {
                    top.dismiss()
                    if (it) {
                        successFun()
                    } else {
                        if (mustNeed){
                            goSystemSetting(activity, permissionDesc, cancelFun)
                        }
                        errorFun()
                    }
                    SPUtils.getInstance().put(permissionArray.joinToString(), it.toString(),true)
                }
        } else {
            // With showGoSetting false, only goSettingFun is called, so the caller must handle the
            // settings route itself.
            if (showGoSetting){
                goSystemSetting(activity, permissionDesc, cancelFun)
            }
            goSettingFun?.invoke()
        }
    }
}

/**
 * The TopDialog and the BrokerDialog are shown together, and both close on either button. The
 * primary button opens the app details settings; the secondary one only calls cancelFun.
 */
private fun goSystemSetting(activity: Activity, permissionDesc: String, cancelFun: (()->Unit)? = null){
    val top = TopDialog()
    top.setPermissionTitleAndMessage(
        arrayOf(
            PermissionTip("权限用途", permissionDesc)
        )
    )
    top.show(activity.fragmentManager, "topDialog")
    BrokerDialog().setMessage(permissionDesc)
        .setTitle("未获取手机权限").setMessage(permissionDesc)
        .setMsgGravity(Gravity.START)
        .setPrimary("去设置").setMsgMaxLine(10).setSecondary("取消")
        .setOnClickListener { dialog, which ->
            dialog.dismiss()
            top.dismiss()
            when (which) {
                BrokerDialog.Interface.BUTTON_PRIMARY -> {
                    Intent().apply {
                        // Sets FLAG_ACTIVITY_NEW_TASK on the settings intent, and no result is
                        // awaited, unlike in jumpToSettings.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.parse("package:${activity.packageName}")
                    }.let {
                        activity.startActivity(it)
                        // cancelFun is called right after the settings screen is started, not when
                        // the user returns from it.
                        cancelFun?.invoke()
                    }
                }
                BrokerDialog.Interface.BUTTON_SECONDARY -> {
                    cancelFun?.invoke()
                }
            }
        }.show(activity.fragmentManager, "dialog")
}

/**
 * The stored flag decides whether the system prompt is shown; a permission asked before goes to
 * settings unless it is granted now.
 */
fun permissionRequestWithHas(
    activity: Activity, permission: String, permissionDesc: String,
    mustNeed: Boolean = false,
    successFun: ()->Unit,
    errorFun: ()->Unit,
    cancelFun: (()->Unit)? = null,
    goSettingFun: (()->Unit)? = null
) {
    if (SPUtils.getInstance().getString(permission).isNullOrEmpty()) {
        val top = TopDialog()
        top.setPermissionTitleAndMessage(
            arrayOf(
                PermissionTip("权限用途", permissionDesc)
            )
        )
        top.show(activity.fragmentManager, "topDialog")
        RxPermissions(activity)
            .request(permission)
            .subscribe {
                top.dismiss()
                if (it) {
                    successFun()
                } else {
                    if (mustNeed){
                        goSystemSetting(activity, permissionDesc, cancelFun)
                    }
                    errorFun()
                    // Unlike permissionRequestWithError, this toast follows errorFun, and denial
                    // without mustNeed still reports through errorFun.
                    Toast.show("权限请求被拒绝")
                }
                SPUtils.getInstance().put(permission, it.toString())
            }
    } else if (hasPermission(activity, permission)) {
        successFun()
    } else {
        // This branch ignores mustNeed and always shows the settings dialog, then calls
        // goSettingFun without waiting for a button.
        goSystemSetting(activity, permissionDesc, cancelFun)
        goSettingFun?.invoke()
    }
}

/**
 * Uses PermissionChecker, which also reports a permission denied through app ops as not granted.
 */
fun hasPermission(context: Context, permission: String): Boolean {
    return PermissionChecker.checkCallingOrSelfPermission(
        context,
        permission
    ) == PermissionChecker.PERMISSION_GRANTED
}

fun hasPermissions(context: Context, permissionArray: Array<String>): Boolean {
    // Starts false, so an empty array returns false.
    var hasPermission = false
    permissionArray.forEach {
        hasPermission = hasPermission(context, it)
        if (!hasPermission) {
            // Returns at the first permission not granted; for example, with A granted and B
            // denied, ["A", "B"] returns false at B.
            return hasPermission
        }
    }
    return hasPermission
}
