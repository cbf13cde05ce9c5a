/*
 * Wraps package-manager checks and intent launches for other packages. `openThirdApp` first checks
 * through `checkApkExist` that the package is known, and only then starts its launch intent.
 * Install and uninstall build their intents in `IntentUtils` and start them from the given
 * context. `getMetaData` reads this app's own manifest meta-data.
 */
package com.dortefen.house.unify.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import java.io.File

object ApkUtils {

    @JvmStatic
    fun checkApkExist(context: Context, packageName: String): Boolean {
        // Empty input short-circuits before any package-manager lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        // `getApplicationInfo` throws `NameNotFoundException` for an unknown package;
        // `runCatching` turns that into null and so into false.
        return runCatching {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        }.getOrNull() != null
    }

    @JvmStatic
    fun openThirdApp(context: Context, packageName: String): Boolean {
        if (checkApkExist(context, packageName)) {
            val launchIntentForPackage = IntentUtils.getLaunchIntentForPackage(context, packageName)
            context.startActivity(launchIntentForPackage)
            return true
        } else {
            return false
        }
    }

    /**
     * The String overload only wraps the path in a File and passes it on.
     */
    @JvmStatic
    fun installApk(context: Context, apk: String) {
        val file = File(apk)
        this.installApk(context, file)
    }

    @JvmStatic
    fun installApk(context: Context, apk: File) {
        context.startActivity(IntentUtils.getInstallAppIntent(apk))
    }

    @JvmStatic
    fun uninstallApk(context: Context, packageName: String) {
        context.startActivity(IntentUtils.getUninstallAppIntent(packageName))
    }

    /**
     * 获取元数据
     *
     * @param context 上下文
     * @param key     key
     * @return {@link String}
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getMetaData(context: Context, key: String): String? {
        // Looks up the caller's own package, and the `GET_META_DATA` flag is needed for `metaData`
        // to be filled in.
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaData = applicationInfo.metaData
        // metaData is null when the manifest declares no meta-data, so null is returned in that case.
        return metaData?.getString(key)
    }

}
