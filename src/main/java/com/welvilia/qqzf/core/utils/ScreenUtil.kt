package com.welvilia.qqzf.core.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray

/**
 * Android 8.0 refuses an orientation request from an activity whose window is translucent or
 * floating: these find such an activity and clear its orientation.
 */
object ScreenUtil {

    /**
     * Whether the activity's theme makes its window translucent, swipe-to-dismiss or floating.
     */
    @JvmStatic
    fun isTranslucentOrFloating(activity: Activity): Boolean {
        return try {
            // The Window attribute ids are internal, so reflection reads them; any failure below,
            // such as a blocked hidden API, lands in the catch and reports false.
            val styleable = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val attributes = activity.obtainStyledAttributes(styleable)
            val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            method.isAccessible = true
            val result = method.invoke(null, attributes) as Boolean
            attributes.recycle()
            result
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sets the activity's requested orientation to unspecified; false when that can't be done.
     */
    @JvmStatic
    fun fixOrientation(activity: Activity): Boolean {
        return try {
            // Writes the activity's private ActivityInfo in place; when the field can't be
            // reached, the orientation stays as it was and false comes back.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(activity) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            true
        } catch (e: Exception) {
            false
        }
    }
}
