/*
 * Helpers for screen measurements and activity state: status bar height, dp-to-pixel conversion
 * and a check for a null, finishing or destroyed activity.
 */
package com.welvilia.qqzf.uicomponent.utils

import android.app.Activity
import android.content.res.Resources

object StatusUtils{
    /**
     * 取得狀態列高度
     * @param activity Activity 用來讀取資源，可為空
     * @return int 狀態列高度的像素值，取不到時為 25dp 換算的像素值
     */
    fun getStatusBarHeight(activity: Activity?): Int {
        var result = 0
        val resourceId: Int
        try {
            if (activity != null) {
                resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    result = activity.resources.getDimensionPixelSize(resourceId)
                }
            }
        } catch (e: Exception) {
        }
        // A null activity, a missing resource or any swallowed exception leaves 0, which falls
        // back to 25dp.
        if (result == 0) {
            result = dip2px(25)
        }
        return result
    }

    fun dip2px(dipValue: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel before truncation: 25dp at density 2.75 gives
        // 68.75 + 0.5 = 69.25, so 69.
        return (dipValue * scale + 0.5f).toInt()
    }
    fun dip2px(dipValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

     fun isDestroy(mActivity: Activity?): Boolean {
        return mActivity == null || mActivity.isFinishing || mActivity.isDestroyed
    }
}
