/*
 * Finds the current process name once and keeps it in `processName` for all later calls. From
 * Android P it uses `Application.getProcessName()`; on older versions it calls
 * `ActivityThread.currentProcessName` by reflection. The other checks compare against this cached
 * name.
 */
package com.dortefen.house.unify.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

object ProcessUtil {

    /**
     * An empty string means the name has not been looked up yet.
     */
    private var processName = ""

    @JvmStatic
    fun isMainProcess(context: Context): Boolean = TextUtils.equals(context.packageName, getProcessName())

    @JvmStatic
    @SuppressLint("PrivateApi")
    fun isNamedProcess(processName: String): Boolean = TextUtils.equals(processName, getProcessName())

    @JvmStatic
    @SuppressLint("PrivateApi")
    fun getProcessName(): String {
        if (processName.isEmpty()) {
            processName =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Application.getProcessName()
                } else {
                    // If reflection fails, "unknown" is stored; since it is not empty, the lookup
                    // is not tried again.
                    getProcessNameReflection() ?: "unknown"
                }
        }
        return processName
    }

    @SuppressLint("PrivateApi")
    private fun getProcessNameReflection(): String? {
        return runCatching {
            val clazz = Class.forName("android.app.ActivityThread")
            val declaredMethod = clazz.getDeclaredMethod("currentProcessName")
            // The method is static, so it is invoked with a null receiver; any failure, including
            // a failed cast, becomes null through `runCatching`.
            declaredMethod.invoke(null) as String
        }.getOrNull()
    }

}
