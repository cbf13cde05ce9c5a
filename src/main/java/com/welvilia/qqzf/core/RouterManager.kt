/*
 * Holds ARouter path strings; SplashActivity passes WEB_VIEW_ACTIVITY to ARouter's build to open
 * the web page.
 */
package com.welvilia.qqzf.core

/**
 * @Description 作用：全局路由管理
 */
object RouterManager {
    // 通用模块项内路由
    object Core {
        //通用-WebView页
        const val WEB_VIEW_ACTIVITY = "/core/webView"
        const val LANDSCAPE_WEB_VIEW_ACTIVITY = "/core/landscape_webView"
        const val PREVIEW_IMAGE = "/core/preview_image"
    }
}
