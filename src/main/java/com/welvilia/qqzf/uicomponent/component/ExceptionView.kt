/*
 * Shows a request-failure page by inflating a data-bound layout into itself when it is
 * constructed. Callers then set a reload click listener and pass an EventBean whose message
 * becomes the error text. Both setters only write binding variables, so the layout decides how
 * each value appears.
 */
package com.welvilia.qqzf.uicomponent.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.welvilia.qqzf.uicomponent.R
import com.welvilia.qqzf.uicomponent.bean.EventBean
import com.welvilia.qqzf.uicomponent.databinding.LayoutNetworkErrorRefreshBinding

/**
 * 页面请求异常以及重新加载数据View
 */
class ExceptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    lateinit var mBinding: LayoutNetworkErrorRefreshBinding

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing true adds the inflated layout as this FrameLayout's child, and it is inflated
        // during init so that mBinding exists before either setter runs.
        mBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_network_error_refresh, this, true)
    }

    /**
     * 重新加载数据
     */
    fun setReloadClick(onClickListener: View.OnClickListener?) {
        mBinding.viewClick = onClickListener
    }


    fun refreshExceptionInfo(eventError: EventBean<*>) {
        // A null message becomes the text "null" here, not an empty string.
        mBinding.errorMessage=eventError.message.toString()
    }
}
