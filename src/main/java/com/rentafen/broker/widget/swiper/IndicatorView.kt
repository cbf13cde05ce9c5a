package com.rentafen.broker.widget.swiper

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A banner's page indicator: the banner reports its page count and scroll position through
 * [update] as its pages move.
 */
abstract class IndicatorView : View {

    constructor(context: Context) : super(context)

    /**
     * Layout inflation calls this constructor, so subclasses placed in XML rely on it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * [current] is the page scrolled from, [next] the page scrolled towards, and [offset] (0..1)
     * how far the scroll has gone.
     */
    abstract fun update(total: Int, current: Int, next: Int, offset: Float)
}
