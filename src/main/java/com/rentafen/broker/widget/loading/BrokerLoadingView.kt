/*
 * Builds a loading indicator by inflating the broker_widget_loading layout into this FrameLayout,
 * whichever of the three constructors creates it, from code or from XML.
 */
package com.rentafen.broker.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.rentafen.broker.widget.R

class BrokerLoadingView: FrameLayout { // 标准构造函数，XML模板布局等
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init(){
        // Passing this as the root attaches the inflated views directly as children of this
        // container.
        inflate(context, R.layout.broker_widget_loading, this)
    }
}
