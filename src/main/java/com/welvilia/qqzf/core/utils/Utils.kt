/*
 * Helpers that copy an image into the system gallery, cache the device's Android ID in plain and
 * processed form, and read the cached user profile from SPUtils JSON.
 */
package com.welvilia.qqzf.core.utils

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvilia.qqzf.core.bean.UserInfo
import com.welvilia.qqzf.core.targetsdk.StorageEnvironmentProxy
import java.io.File
import java.io.FileNotFoundException

const val ANDROID_ID_CACHE = "android_id_cache"

const val ENCRYPT_ANDROID_ID_CACHE = "encrypt_android_id_cache"

/**
 * A null file returns at once; a missing file is only logged, and the scan broadcast is sent
 * either way.
 */
fun saveImageToGallery(context: Context, file: File?) {
    if (file == null) {
        return
    }
    try {
        MediaStore.Images.Media.insertImage(
            context.contentResolver,
            file.absolutePath, file.name, null
        )
        // 通知媒体库扫描该文件
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            MediaScannerConnection.scanFile(
                context, arrayOf(file.absolutePath),
                null, null
            )
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    }

    // 最后通知图库更新
    context.sendBroadcast(
        Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://" + StorageEnvironmentProxy.getExternalStorageDirectory())
        )
    )
}

fun getAndroidID(): String {
    // An empty cache calls createAndroidIdAndCache, so the ID is read from the device once and
    // reused after that.
    var androidId = SPUtils.getInstance().getString(ANDROID_ID_CACHE, "")
    if (androidId.isNullOrEmpty()) {
        androidId = createAndroidIdAndCache(false)
    }
    return androidId
}

/**
 * Every call stores both the plain ID and the '#'-prefixed EncryptUtils result; useEncrypt only
 * picks which one is returned.
 */
fun createAndroidIdAndCache(useEncrypt:Boolean): String {
    val androidID = DeviceUtils.getAndroidID()
    val encryptAndroidID = "#" + EncryptUtils.Encrypt(androidID)
    SPUtils.getInstance().put(ANDROID_ID_CACHE, androidID)
    SPUtils.getInstance().put(ENCRYPT_ANDROID_ID_CACHE, encryptAndroidID)
    return if (useEncrypt) encryptAndroidID else androidID
}

fun getUserInfoCache(): UserInfo? {
    val userInfoJsonStr = SPUtils.getInstance().getString("userinfo")
    if (userInfoJsonStr.isNullOrEmpty()) {
        Log.e("getUserInfoCache", "userInfoJsonStr.isNullOrEmpty()")
        return null
    }
    // Gson throws on malformed JSON and returns null for the literal text null.
    val userInfo =
        Gson().fromJson<UserInfo>(userInfoJsonStr, object : TypeToken<UserInfo>() {}.type)
    return userInfo
}
