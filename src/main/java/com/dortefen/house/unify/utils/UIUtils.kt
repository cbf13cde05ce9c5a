/*
 * Converts between dp, sp and px, and reads screen, status bar, navigation bar and action bar
 * sizes. Overloads without a Context use Resources.getSystem() display metrics, which reflect the
 * device rather than any configuration override of an app Context. The Context overloads use that
 * Context's resources or WindowManager. Int overloads go through the Float ones and truncate,
 * whereas px2dp and px2sp round. The bar-size lookups return 0 when a system dimension or theme
 * attribute cannot be found.
 */
package com.dortefen.house.unify.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import kotlin.jvm.JvmStatic

/**
 * @description： UI相关工具类
 */
object UIUtils {

    @JvmStatic
    fun dp2px(dpValue: Float): Float{
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            Resources.getSystem().displayMetrics
        )
    }

    @JvmStatic
    fun dp2px(dpValue: Int): Int {
        // toInt truncates toward zero, e.g. 10dp at density 2.75 is 27.5 and returns 27.
        return dp2px(dpValue.toFloat()).toInt()
    }

    /**
     * Description：dp转px
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            context.resources.displayMetrics
        )
    }

    /**
     * Description：dp转px
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Int): Int {
        return dp2px(context, dpValue.toFloat()).toInt()
    }

    /**
     * Description：px转dp
     */
    @JvmStatic
    fun px2dp(context: Context, pxValue: Float): Int {
        // Adding 0.5f before toInt rounds a non-negative result half up. For example, 100px at
        // density 3 is 33.33, plus 0.5 is 33.83, so 33 is returned.
        return (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Description：px转dp
     */
    @JvmStatic
    fun px2dp(context: Context, pxValue: Int): Int {
        return px2dp(context, pxValue.toFloat())
    }

    /**
     * Description：sp转px
     */
    @JvmStatic
    fun sp2px(spValue: Float) : Float{
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spValue,
            Resources.getSystem().displayMetrics
        )
    }

    @JvmStatic
    fun sp2px(spValue: Int): Int {
        return sp2px(spValue.toFloat()).toInt()
    }
    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spValue,
            context.resources.displayMetrics
        )
    }

    /**
     * Description：sp转px
     */
    @JvmStatic
    fun sp2px(context: Context, spValue: Int): Int {
        return sp2px(context, spValue.toFloat()).toInt()
    }

    /**
     * Description：px转sp
     */
    @JvmStatic
    fun px2sp(context: Context, pxValue: Float): Int {
        // scaledDensity includes the user's font scale, so the same px gives a smaller sp when
        // larger text is chosen in settings.
        return (pxValue / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    /**
     * Description：px转sp
     */
    @JvmStatic
    fun px2sp(context: Context, pxValue: Int): Int {
        return px2sp(context, pxValue.toFloat())
    }

    /**
     * Description: 获取屏幕当前高度
     */
    @JvmStatic
    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Description: 获取屏幕当前高度
     */
    @JvmStatic
    fun getContextBasedScreenHeight(context: Context): Int {
        // Fills a fresh DisplayMetrics from the default display of this Context's WindowManager
        // rather than from system resources.
        return DisplayMetrics().also { dm ->
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                defaultDisplay.getMetrics(dm)
            }
        }.heightPixels
    }

    /**
     * Description: 获取屏幕当前宽度
     */
    @JvmStatic
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    /**
     * Description: 获取屏幕当前宽度
     */
    @JvmStatic
    fun getContextBasedScreenWidth(context: Context): Int {
        return DisplayMetrics().also { dm ->
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                defaultDisplay.getMetrics(dm)
            }
        }.widthPixels
    }

    /**
     * Description：获取StatusBar高度
     *
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // getIdentifier returns 0 when the framework has no such dimen, and the positive check
        // then leaves result at 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Description：获取导航栏高度，存在物理按键或获取失败时返回0
     */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        return runCatching {
            // 物理按键：菜单键和返回键
            val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            // A device with either a permanent menu key or a back key is treated as having no
            // navigation bar and gets 0.
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            if (!hasMenuKey && !hasBackKey) {
                val resources = context.resources
                // Returns the framework dimen even if the bar is currently hidden. A missing
                // identifier makes getDimensionPixelSize throw, which runCatching turns into 0.
                resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"))
            } else {
                0
            }
        }.getOrDefault(0)
    }

    fun getActionBarHeight(activity: Activity): Int {
        val tv = TypedValue()
        // resolveAttribute with resolveRefs true follows theme references to the final value.
        // false means the theme lacks actionBarSize, and 0 is returned.
        return if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // tv.data holds a packed complex dimension, which is converted to whole pixels with
            // this activity's display metrics.
            TypedValue.complexToDimensionPixelSize(
                tv.data,
                activity.resources.displayMetrics
            )
        } else 0
    }

}
