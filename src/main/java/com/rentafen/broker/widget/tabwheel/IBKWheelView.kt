/*
 * Lets callers check a wheel's scroll state and its selected label text.
 */
package com.rentafen.broker.widget.tabwheel

interface IBKWheelView {
    fun isScrollFinished(): Boolean
    fun getSelectedName(): String
}
