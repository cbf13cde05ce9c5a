/*
 * Builds an intent that brings WebViewActivity to the front, using the application context from
 * GlobalManager.
 */
package com.welvilia.qqzf.core.wpush

import android.content.ComponentName
import android.content.Intent
import com.welvilia.qqzf.core.GlobalManager

object NotificationUtil {

    fun getHomeIntent(): Intent {
        val context = GlobalManager.appContext
        val intent = Intent()
        intent.component = ComponentName(context, "com.welvilia.qqzf.core.webview.WebViewActivity")
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // CLEAR_TOP with SINGLE_TOP reuses an existing WebViewActivity and finishes the activities
        // above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }
}
