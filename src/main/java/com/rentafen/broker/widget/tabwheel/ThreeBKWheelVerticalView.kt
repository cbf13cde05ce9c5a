/*
 * Lays out three equal-width vertical wheels side by side, each showing five rows, for a
 * three-level choice. Setting leftData, middleData or rightData binds that list to its wheel
 * through addScrollListener, which installs the adapter, restores the saved index and adds click
 * and scroll listeners. When any wheel stops, its index is saved into its own data. If all three
 * lists then yield an item, threeWheelListener receives the current item of every wheel.
 * getSelectedName joins the three formatted items.
 */
package com.rentafen.broker.widget.tabwheel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.wheel.AbstractWheel
import com.rentafen.broker.widget.tabwheel.wheel.BKWheelVerticalView
import com.rentafen.broker.widget.tabwheel.wheel.OnWheelScrollListener
import com.rentafen.broker.widget.tabwheel.wheel.adapter.WheelDataAdapter

/**
 * 三级选择滚动条
 */
class ThreeBKWheelVerticalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), IBKWheelView{
    var leftWheel: BKWheelVerticalView
    var middleWheel: BKWheelVerticalView
    var rightWheel: BKWheelVerticalView

    /**
     * Shared by all three wheels: any one starting a scroll clears it and any one finishing sets
     * it.
     */
    private var isScrollFinished = true
    override fun isScrollFinished(): Boolean {
        return isScrollFinished
    }

    var threeWheelListener: ((IWheelItemData,IWheelItemData, IWheelItemData) -> Unit)? = null
    init {
        orientation = HORIZONTAL

        leftWheel = BKWheelVerticalView(context).apply {
            visibleItems = 5
            layoutParams = wheelLayoutParams
        }
        middleWheel = BKWheelVerticalView(context).apply {
            visibleItems = 5
            layoutParams = wheelLayoutParams
        }
        rightWheel = BKWheelVerticalView(context).apply {
            visibleItems = 5
            layoutParams = wheelLayoutParams
        }

        addView(leftWheel)
        addView(middleWheel)
        addView(rightWheel)
    }

    var leftData : WheelListData? = null
        set(value) {
            field = value
            addScrollListener(leftWheel, value)
        }
    var middleData : WheelListData? = null
        set(value) {
        field = value
        addScrollListener(middleWheel, value)
    }
    var rightData : WheelListData? = null
        set(value) {
        field = value
        addScrollListener(rightWheel, value)
    }

    private fun addScrollListener(wheel: BKWheelVerticalView, data: WheelListData?) {
        wheel.setViewAdapter(WheelDataAdapter(context, data?.wheelItems, data?.unit))
        wheel.currentItem = data?.currentIndex ?: 0
        // The lambda's wheel parameter shadows the outer one; a tap scrolls to the tapped row with
        // animation.
        wheel.addClickingListener { wheel, index ->
            wheel.setCurrentItem(index, true)
        }
        wheel.addScrollingListener(object : OnWheelScrollListener{
            override fun onScrollingStarted(wheel: AbstractWheel?) {
                isScrollFinished = false
            }

            override fun onScrollingFinished(wheel: AbstractWheel?) {
                isScrollFinished = true
                // data is the list captured for this wheel, so only the wheel that stopped updates
                // its saved index.
                data?.currentIndex = wheel?.currentItem ?: 0
                wheel?.let {
                    // Reads all three wheels, not just the one that stopped; get throws if an
                    // index lies outside its list.
                    val left = leftData?.wheelItems?.get(leftWheel.currentItem)
                    val middle = middleData?.wheelItems?.get(middleWheel.currentItem)
                    val right = rightData?.wheelItems?.get(rightWheel.currentItem)
                    if (left != null && right != null && middle != null) {
                        threeWheelListener?.invoke(left, middle, right)
                    }
                }
            }
        })
    }

    /**
     * A getter, so every wheel gets its own params; width 0 with weight 1 gives each wheel a third
     * of the row.
     */
    private val wheelLayoutParams : LayoutParams
        get() {
            val lp = LayoutParams(0, LayoutParams.MATCH_PARENT)
            lp.weight = 1.0f
            return lp
        }

    override fun getSelectedName(): String {
        val selectItem: String? = null
        // Each item is formatted with its own list's unit, and the three strings are joined left
        // to right; the leading empty string makes the expression a String.
        val left = leftData?.wheelItems?.get(leftWheel.currentItem)
        val middle = middleData?.wheelItems?.get(middleWheel.currentItem)
        val right = rightData?.wheelItems?.get(rightWheel.currentItem)
        // Throws if any side has no data.
        return ""+ TabWheelSelectorDialog.buildTabValueString(
                left!!,leftData?.unit)+
                TabWheelSelectorDialog.buildTabValueString(
                        middle!!,middleData?.unit)+
                TabWheelSelectorDialog.buildTabValueString(
                        right!!,rightData?.unit?: selectItem)
    }

}
