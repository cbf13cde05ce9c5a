package com.dortefen.dynamic.permission.fragment

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.dortefen.dynamic.permission.DynamicPermissionManager

/**
 * Headless fragment that makes the system permission request and opens the app's settings, and hands the
 * answers to the manager of the current request.
 */
class PermissionsFragment : Fragment() {
    /**
     * Results that arrive while no helper is set are dropped.
     */
    private var helper: DynamicPermissionManager.DynamicPermissionManagerHelper? = null
    private var preRequestPermissions: Array<String>? = null

    fun setPermissionHelper(helper: DynamicPermissionManager.DynamicPermissionManagerHelper) {
        this.helper = helper
    }

    /** Permissions to request as soon as the fragment is added. */
    fun setPreRequestPermissions(permissions: Array<String>) {
        preRequestPermissions = permissions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is cleared after the request, so this instance never asks for the same
        // permissions twice.
        preRequestPermissions?.let { requestPermissions(it, DynamicPermissionManager.PERMISSION_REQUEST_CODE) }
        preRequestPermissions = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only answers to the manager's own request code go on to the helper.
        if (requestCode == DynamicPermissionManager.PERMISSION_REQUEST_CODE) {
            helper?.getPermissionResultHelper(permissions, grantResults)
        }
    }

    fun startAppSettings() {
        // Opens this app's details page in the system settings.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        startActivityForResult(intent, SETTINGS_REQUEST_CODE)
    }

    /** Back from the settings screen: the request ends with what the user set there. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val helper = helper ?: return
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // The result code is not used. Whatever the user did there is read back from the
            // current grant state.
            if (helper.areAllPermissionsGrantedHelper(activity)) {
                helper.setGrantedCallbackHelper()
            } else {
                helper.setDeniedCallBackHelper()
            }
        }
    }

    private companion object {
        /**
         * onActivityResult acts only on this request code.
         */
        const val SETTINGS_REQUEST_CODE = 8
    }
}
