/*
 * Check box that reuses the radio button's indicator and colours.
 */
package com.rentafen.broker.widget

import android.content.Context
import android.util.AttributeSet

open class BrokerCheckBox : BrokerRadioButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each toggle flips the state, so a checked box can be unchecked.
     */
    override fun toggle() {
        isChecked = !isChecked
    }
}
