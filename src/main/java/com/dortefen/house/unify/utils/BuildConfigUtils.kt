/*
 * Reads constants from a `BuildConfig` class by reflection, given the package that owns it. Each
 * public getter names a field and goes through one typed reader, and each typed reader goes
 * through `get`. `get` loads "<package>.BuildConfig" and reads the static field. A failed lookup
 * is logged and gives null, and a value of the wrong type also gives null.
 */
package com.dortefen.house.unify.utils

import android.util.Log

/**
 * BuildConfig工具类
 * 通过Java反射获取BuildConfig中的常量，如果获取失败，则返回null
 */
object BuildConfigUtils {

    private const val TAG = "BuildConfigUtil"

    private const val DEBUG = "DEBUG"
    private const val APPLICATION_ID = "APPLICATION_ID"
    private const val LIBRARY_PACKAGE_NAME = "LIBRARY_PACKAGE_NAME"
    private const val BUILD_TYPE = "BUILD_TYPE"
    private const val FLAVOR = "FLAVOR"
    private const val VERSION_NAME = "VERSION_NAME"
    private const val VERSION_CODE = "VERSION_CODE"

    @JvmStatic
    fun isDebug(packageName: String): Boolean? {
        return getBoolean(packageName, DEBUG)
    }

    @JvmStatic
    fun getApplicationId(packageName: String): String? {
        return getString(packageName, APPLICATION_ID)
    }

    @JvmStatic
    fun getLibraryPackageName(packageName: String): String? {
        return getString(packageName, LIBRARY_PACKAGE_NAME)
    }

    @JvmStatic
    fun getBuildType(packageName: String): String? {
        return getString(packageName, BUILD_TYPE)
    }

    @JvmStatic
    fun getFlavor(packageName: String): String? {
        return getString(packageName, FLAVOR)
    }

    @JvmStatic
    fun getVersionName(packageName: String): String? {
        return getString(packageName, VERSION_NAME)
    }

    /**
     * Reads the field as an Int and then formats it, e.g. 12 becomes "12"; if the field is not an
     * Int, the result is null.
     */
    @JvmStatic
    fun getVersionCode(packageName: String): String? {
        return getInt(packageName, VERSION_CODE)?.toString()
    }

    /**
     * `as?` gives null for a value of another type rather than throwing `ClassCastException`.
     */
    @JvmStatic
    fun getString(packageName: String, name: String): String? {
        return get(packageName, name) as? String
    }

    @JvmStatic
    fun getBoolean(packageName: String, name: String): Boolean? {
        return get(packageName, name) as? Boolean
    }

    @JvmStatic
    fun getInt(packageName: String, name: String): Int? {
        return get(packageName, name) as? Int
    }

    @JvmStatic
    fun get(packageName: String, name: String): Any? {
        return runCatching {
            // For example, packageName "com.example.app" with name "DEBUG" reads
            // `com.example.app.BuildConfig.DEBUG`.
            val declaredField = Class.forName("$packageName.BuildConfig")?.getDeclaredField(name)
            declaredField?.let {
                // Allows the read even when the field is not public.
                it.isAccessible = true
                // The receiver is null because the field is static.
                it.get(null)
            }
        }.onFailure {
            // A missing class or field lands here; it is logged and gives null, so callers cannot
            // tell it apart from a stored null.
            Log.e(TAG, "在$packageName.BuildConfig中查询${name}时出现问题", it)
        }.getOrNull()
    }

}
