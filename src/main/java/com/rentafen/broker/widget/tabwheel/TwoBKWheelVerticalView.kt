/*
 * Builds a horizontal pair of equally weighted five-item wheels in which the right wheel's choices
 * can depend on the left wheel's position. Assigning leftData or rightData installs an adapter, a
 * click listener and a scroll listener on the matching wheel. When constraints are given, the left
 * index picks a Constraint whose rightStartIndex trims the full right list into newRightArray.
 * Both scroll listeners map the right wheel position back to a full-list index, store it in
 * rightData.currentIndex and pass both items to twoWheelListener.
 */
package com.rentafen.broker.widget.tabwheel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.rentafen.broker.widget.tabwheel.model.Constraint
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData
import com.rentafen.broker.widget.tabwheel.model.WheelListData
import com.rentafen.broker.widget.tabwheel.wheel.AbstractWheel
import com.rentafen.broker.widget.tabwheel.wheel.BKWheelVerticalView
import com.rentafen.broker.widget.tabwheel.wheel.OnWheelScrollListener
import com.rentafen.broker.widget.tabwheel.wheel.adapter.WheelDataAdapter

/**
 * 左右两列联动的滚轮控件
 */
class TwoBKWheelVerticalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), IBKWheelView {
    /**
     * Each assignment rebuilds the left adapter and selection and adds another click and scroll
     * listener to the left wheel.
     */
    var leftData: WheelListData? = null
        set(value) {
        field = value
        addLeftScrollListener()
    }

    /**
     * With constraints, assign this after leftData, because the setter reads leftData.currentIndex
     * with a non-null assertion and looks up the constraint at that index.
     */
    var rightData: WheelListData? = null
        set(value) {
        field = value
        addRightScrollListener()
    }

    /**
     * Called after either wheel stops, with items taken from the full left and right lists, never
     * from the trimmed list.
     */
    var twoWheelListener: ((IWheelItemData, IWheelItemData) -> Unit)? = null

    //滚轮是否滚动结束
    private var isScrollFinished = true

    //最终显示的右滚轮数据
    var newRightArray = mutableListOf<IWheelItemData>()

    //左边的滚轮视图
    var leftWheel: BKWheelVerticalView

    //右边的滚轮视图
    var rightWheel: BKWheelVerticalView

    /**
     * Indexed by left wheel position; when null the right wheel always shows its full list.
     */
    private var constraints: List<Constraint>? = null

    init {

        orientation = HORIZONTAL


        leftWheel = BKWheelVerticalView(context)
        leftWheel.setVisibleItems(5)
        leftWheel.setLayoutParams(getWheelLayoutParams())

        rightWheel = BKWheelVerticalView(context)
        rightWheel.setVisibleItems(5)
        rightWheel.setLayoutParams(getWheelLayoutParams())

        addView(leftWheel)
        addView(rightWheel)

    }

    /**
     * The only constructor that sets constraints, so views inflated from XML show an unconstrained
     * right list.
     */
    constructor(constraints: List<Constraint>?, context: Context) : this(context) {
        this.constraints = constraints
    }

    private fun addLeftScrollListener() {
        leftWheel.viewAdapter = WheelDataAdapter(context, leftData?.wheelItems, leftData?.unit)
        leftWheel.currentItem = leftData?.currentIndex ?: 0

        leftWheel.addClickingListener { wheel, item -> wheel.setCurrentItem(item, true) }

        leftWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: AbstractWheel?) {
                isScrollFinished = false
            }

            override fun onScrollingFinished(wheel: AbstractWheel?) {
                isScrollFinished = true

                var leftItemCurrentIndex = wheel?.currentItem ?: 0
                leftData?.currentIndex = leftItemCurrentIndex
                // Every stop of the left wheel rebuilds the trimmed right list and moves the right
                // wheel back to position 0.
                constraints?.let {
                    resetRightData(it.get(leftItemCurrentIndex).rightStartIndex, rightData?.wheelItems!!, rightData?.unit)
                }

                wheel?.let {
                    val leftItem = leftData?.wheelItems?.get(leftWheel.getCurrentItem())
                    val rightItemCurrentIndex = rightWheel.getCurrentItem()
                    var rightItem = rightData?.wheelItems?.get(rightItemCurrentIndex)

                    // The right wheel shows newRightArray, so its position is converted by name to
                    // a full-list index; with rightStartIndex 2 and position 1 this gives full
                    // index 3 when names are unique.
                    if (constraints != null && rightItemCurrentIndex < newRightArray.size) {
                        val rightOriginIndex = findRightOriginIndex(newRightArray.get(rightItemCurrentIndex))
                        rightItem = rightData?.wheelItems?.get(rightOriginIndex)
                        rightData?.currentIndex = rightOriginIndex
                    }

                    if (leftItem != null && rightItem != null) {
                        twoWheelListener?.invoke(leftItem, rightItem)
                    }
                }
            }
        })
    }

    /**
     * Keeps items from rightStartIndex onward, e.g. five items with start 2 become full items 2,
     * 3, 4 at positions 0, 1, 2; a start at or past the size leaves the list empty.
     */
    private fun resetRightData(rightStartIndex: Int, origin: List<IWheelItemData>, unit: String?) {
        newRightArray.clear()
        if (rightStartIndex < origin.size) {
            for ((index, item) in origin.withIndex()) {
                if (index >= rightStartIndex) {
                    newRightArray.add(item)
                }
            }
        }

        rightWheel.viewAdapter = WheelDataAdapter(context, newRightArray, unit)
        rightWheel.currentItem = 0
    }

    /**
     * Returns the first full-list index whose name matches case-sensitively, or 0 when nothing
     * matches or rightData is null.
     */
    private fun findRightOriginIndex(item: IWheelItemData): Int {
        rightData?.wheelItems?.let {
            for ((index, i) in it.withIndex()) {
                if (i.name.equals(item.name, false)) {
                    return index
                }
            }
        }
        return 0
    }

    private fun addRightScrollListener() {
        rightWheel.viewAdapter = WheelDataAdapter(context, rightData?.wheelItems, rightData?.unit)
        val rightCurrentIndex = rightData?.currentIndex ?: 0
        rightWheel.currentItem = rightCurrentIndex
        rightWheel.addClickingListener { wheel, item -> wheel.setCurrentItem(item, true) }
        constraints?.let {
            // Requires leftData to be set with a non-null currentIndex, and a constraint at that
            // index.
            var rightPosition = leftData?.currentIndex!!
            resetRightData(it.get(rightPosition).rightStartIndex, rightData?.wheelItems!!, rightData?.unit)

            // Looks for the stored full-list selection inside the trimmed list; it stays 0 when
            // that item lies before rightStartIndex.
            var newRightPosition = 0
            for ((index, item) in newRightArray.withIndex()) {
                if (item.name?.equals((rightData?.wheelItems!!)[rightCurrentIndex].name)!!) {
                    newRightPosition = index
                    break
                }
            }

            rightWheel.currentItem = newRightPosition
        }
        rightWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: AbstractWheel?) {
                isScrollFinished = false
            }

            override fun onScrollingFinished(wheel: AbstractWheel?) {
                isScrollFinished = true

                // Holds the trimmed-list position only until the constrained branch below
                // overwrites it with the full-list index.
                rightData?.currentIndex = wheel?.currentItem ?: 0

                wheel?.let {
                    val leftItem = leftData?.wheelItems?.get(leftWheel.getCurrentItem())
                    val rightItemCurrentIndex = rightWheel.getCurrentItem()
                    var rightItem = rightData?.wheelItems?.get(rightItemCurrentIndex)
                    if (constraints != null && rightItemCurrentIndex < newRightArray.size) {
                        val rightOriginIndex = findRightOriginIndex(newRightArray.get(rightItemCurrentIndex))
                        rightItem = rightData?.wheelItems?.get(rightOriginIndex)
                        rightData?.currentIndex = rightOriginIndex
                    }
                    if (leftItem != null && rightItem != null) {
                        twoWheelListener?.invoke(leftItem, rightItem)
                    }
                }
            }
        })
    }

    /**
     * Zero width with weight 1 gives both wheels half of the row.
     */
    private fun getWheelLayoutParams(): LinearLayout.LayoutParams {
        var params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1f
        return params
    }

    override fun isScrollFinished(): Boolean {
        return isScrollFinished
    }

    override fun getSelectedName(): String {

        var leftItem = leftData?.wheelItems?.get(leftWheel.getCurrentItem())
        val rightItemCurrentIndex = rightWheel.getCurrentItem()
        var rightItem = rightData?.wheelItems?.get(rightItemCurrentIndex)

        // With constraints, stored full-list indices are used instead of wheel positions, since
        // the right wheel position refers to newRightArray.
        if (constraints != null) {
            leftItem = leftData?.wheelItems?.let {
                it.get(leftData?.currentIndex!!)
            }

            rightItem = rightData?.wheelItems?.let {
                it.get(rightData?.currentIndex!!)
            }
        }
        // Joins the two formatted values with no separator; both items must be non-null or this
        // throws.
        var callbackRes = TabWheelSelectorDialog.buildTabValueString(leftItem!!, leftData?.unit) + TabWheelSelectorDialog.buildTabValueString(rightItem!!, rightData?.unit)
        return callbackRes
    }
}
