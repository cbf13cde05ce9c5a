/*
 * A single vertical wheel bound to one WheelListData, where assigning data installs an adapter,
 * restores the saved index and hooks click and scroll listeners. When a scroll ends, the chosen
 * index is written back into the data and the matching item goes to oneWheelListener.
 * getSelectedName formats the current item with the data's unit.
 */
package com.rentafen.broker.widget.tabwheel

import android.content.Context
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.wheel.AbstractWheel
import com.rentafen.broker.widget.tabwheel.wheel.BKWheelVerticalView
import com.rentafen.broker.widget.tabwheel.wheel.OnWheelScrollListener
import com.rentafen.broker.widget.tabwheel.wheel.adapter.WheelDataAdapter

class OneBKWheelVerticalView(context: Context): BKWheelVerticalView(context), IBKWheelView {

    var data: WheelListData? = null
        set(value) {
            field = value
            setViewAdapter(WheelDataAdapter(context, data?.wheelItems, data?.unit))
            currentItem = data?.currentIndex ?: 0
            addClickingListener { wheel, index ->
                wheel.setCurrentItem(index, true)
            }
            addScrollingListener(object : OnWheelScrollListener{
                override fun onScrollingStarted(wheel: AbstractWheel?) {
                    isScrollFinished = false
                }

                override fun onScrollingFinished(wheel: AbstractWheel?) {
                    isScrollFinished = true
                    // Writing the final index back lets the data keep the selection if it is bound
                    // again later.
                    data?.currentIndex = wheel?.currentItem ?: 0
                    wheel?.let {
                        // get throws if the index lies outside wheelItems, while a null list skips
                        // the callback.
                        data?.wheelItems?.get(it.currentItem)?.let { item ->
                            oneWheelListener?.invoke(item)
                        }
                    }
                }
            })
        }

    var oneWheelListener: ((IWheelItemData) -> Unit)? = null
    /**
     * Cleared when a scroll starts and set again when it ends; it starts true so an idle wheel
     * reads as finished.
     */
    private var isScrollFinished = true
    override fun isScrollFinished(): Boolean {
        return isScrollFinished
    }

    override fun getSelectedName(): String {
        val selectItem : String? = null
        val one = data?.wheelItems?.get(currentItem)
        // The double-bang throws when data or its item list is null.
        return TabWheelSelectorDialog.buildTabValueString(one!!, data?.unit?: selectItem)+""
    }

}
