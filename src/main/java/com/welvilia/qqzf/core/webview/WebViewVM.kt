/*
 * A view model for web view screens whose data-initialization hook does nothing.
 */
package com.welvilia.qqzf.core.webview

import com.welvilia.qqzf.core.base.BaseViewModel

class WebViewVM : BaseViewModel(){

    override fun initData() {
    }
}
