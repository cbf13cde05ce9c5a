package com.welvilia.qqzf.core.webview

/**
 * Adds nothing to WebViewActivity; every behaviour is inherited unchanged.
 */
class SupportLandscapeWebViewActivity : WebViewActivity() {

}
