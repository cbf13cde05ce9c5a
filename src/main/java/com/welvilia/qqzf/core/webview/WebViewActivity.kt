/*
 * Shows the page whose address ARouter injects into link, in the binding's jsWeb view with
 * JavaScript and DOM storage switched on. A back press steps through the page's own history before
 * the base activity handles it.
 */
package com.welvilia.qqzf.core.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilia.qqzf.core.R
import com.welvilia.qqzf.core.RouterManager
import com.welvilia.qqzf.core.base.BaseActivity
import com.welvilia.qqzf.core.databinding.ActivityWebViewBinding

/**
 * The app's web view: loads the page given in the "link" extra; back goes back in the page's history
 * first.
 */
@Route(path = RouterManager.Core.WEB_VIEW_ACTIVITY)
open class WebViewActivity : BaseActivity<ActivityWebViewBinding, WebViewVM>() {

    @Autowired
    @JvmField
    var link: String? = null

    override val layoutID: Int
        get() = R.layout.activity_web_view

    /**
     * The provider is keyed to this activity, so the same WebViewVM is returned after a
     * configuration change.
     */
    override fun getViewModel(): WebViewVM = ViewModelProvider(this).get(WebViewVM::class.java)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.jsWeb.settings.javaScriptEnabled = true
        mBinding.jsWeb.settings.domStorageEnabled = true
        // Setting a plain WebViewClient keeps link navigation inside jsWeb instead of handing URLs
        // to another app.
        mBinding.jsWeb.webViewClient = WebViewClient()
        // With no link, nothing is loaded and the view stays empty.
        link?.let { mBinding.jsWeb.loadUrl(it) }
    }

    override fun handleBackPress() {
        if (mBinding.jsWeb.canGoBack()) mBinding.jsWeb.goBack() else super.handleBackPress()
    }
}
