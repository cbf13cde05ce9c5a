/*
 * Contract BaseFragment fulfils: layout resource, view-model factory, and initViews-then-initData
 * setup hooks.
 */
package com.welvilia.qqzf.core.base

import android.os.Bundle
import androidx.annotation.LayoutRes

  interface  Container<VM : BaseViewModel> {

    fun initData()

    @get:LayoutRes
    val layoutID: Int

    fun initViews(savedInstanceState: Bundle?)
    fun getViewModel():VM


}
