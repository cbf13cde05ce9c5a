package com.dortefen.house.unify.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.dortefen.house.unify.App
import java.io.File

/**
 * Intents that [ApkUtils] starts: open another app, install an APK, uninstall a package.
 */
object IntentUtils {

    /** The other app's launcher intent, or null when it has none. */
    @JvmStatic
    fun getLaunchIntentForPackage(context: Context, packageName: String): Intent? =
        context.packageManager.getLaunchIntentForPackage(packageName)?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** From Android N on, the APK goes out as a content URI of the app's file provider. */
    @JvmStatic
    fun getInstallAppIntent(file: File): Intent {
        // The intent may be started from a non-activity context such as App.context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The installer can read the content URI only through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority must match the provider in the manifest. For example, applicationId
            // "a.b" gives "a.b.fileprovider".
            FileProvider.getUriForFile(App.context, App.applicationId + ".fileprovider", file)
        } else {
            // A file URI is used only below N, where passing one to another app does not throw
            // FileUriExposedException.
            Uri.fromFile(file)
        }
        return intent.setDataAndType(uri, "application/vnd.android.package-archive")
    }

    @JvmStatic
    fun getUninstallAppIntent(packageName: String): Intent =
        Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
