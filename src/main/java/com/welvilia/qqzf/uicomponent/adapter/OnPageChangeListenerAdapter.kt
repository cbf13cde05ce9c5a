package com.welvilia.qqzf.uicomponent.adapter

import androidx.viewpager.widget.ViewPager

/** Page change listener with empty bodies, for overriding only what is needed. */
open class OnPageChangeListenerAdapter : ViewPager.OnPageChangeListener {
    /**
     * Each callback does nothing, so subclasses need not call super.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
