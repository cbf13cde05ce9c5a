/*
 * Registers a WebViewActivity subclass under its own router path, adding no behavior.
 */
package com.welvilia.qqzf.core.webview

import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilia.qqzf.core.RouterManager

@Route(path = RouterManager.Core.LANDSCAPE_WEB_VIEW_ACTIVITY)
class SupportLandscapeWebViewActivity : WebViewActivity() {

}
