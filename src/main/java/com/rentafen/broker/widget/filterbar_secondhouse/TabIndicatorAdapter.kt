/*
 * Drives a row of filter tabs from TabIndicatorBean items. Each row shows the chosen text or the
 * title, a red dot, a selected tint and an arrow whose rotation marks an expanded panel. A tap
 * flips the bean's flags, reports to OnTabIndicatorItemListener and records the current and last
 * tapped positions. Callers push results back through setIndicatorTextAtPosition, resetPosition,
 * updateRedDot and updateNoArrowState, each of which edits a bean and redraws only that row. The
 * beans given to setDataList are changed in place.
 */
package com.rentafen.broker.widget.filterbar_secondhouse

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.databinding.BrokerWidgetItemTabIndicatorBinding
import com.rentafen.broker.widget.filterbar.model.BaseFilterType

class TabIndicatorAdapter : RecyclerView.Adapter<TabIndicatorAdapter.ItemViewHolder>() {
    private val tabIndicators: MutableList<TabIndicatorBean> = mutableListOf()
    /**
     * Set by a tap on a different tab; it starts at 0, and the repeat-tap branch leaves it
     * unchanged.
     */
    private var mCurrentIndicatorPosition = 0
    /**
     * Stays -1 until the first tap; resetPosition and setIndicatorTextAtPosition ignore -1, so
     * passing it before any tap has no effect.
     */
    private var mLastIndicatorPosition = -1
    private var onTabIndicatorItemListener: OnTabIndicatorItemListener? = null

    val currentIndicatorPosition: Int
        get() = mCurrentIndicatorPosition

    fun getlastIndicatorPosition(): Int {
        return mLastIndicatorPosition
    }

    fun setTabIndicatorItemListener(onTabIndicatorItemListener: OnTabIndicatorItemListener?) {
        this.onTabIndicatorItemListener = onTabIndicatorItemListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = BrokerWidgetItemTabIndicatorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(tabIndicators[position], position)
    }

    override fun getItemCount(): Int {
        return tabIndicators.size
    }

    /**
     * Swaps in the new beans and redraws every row; the recorded current and last positions are
     * not reset.
     */
    fun setDataList(data: List<TabIndicatorBean>) {
        tabIndicators.clear()
        tabIndicators.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Always collapses the arrow. Selection is cleared only for an arrow tab with no chosen text,
     * so a tab showing a chosen value stays highlighted.
     */
    fun resetPosition(position: Int) {
        if (position == -1) return
        if (tabIndicators[position].defaultSelectedTitle.isNullOrBlank() && tabIndicators[position].isHasArrow) {
            tabIndicators[position].isSelected = false
        }
        tabIndicators[position].isArrowExpand = false
        notifyItemChanged(position)
    }

    /**
     * Targets the last tab without an arrow: for beans [arrow, plain, arrow, plain] the loop ends
     * at index 3. Nothing happens if every tab has an arrow.
     */
    fun updateRedDot(showRedDot: Boolean) {
        var noArrowPosition = -1
        tabIndicators.forEachIndexed { index, tabIndicatorBean ->
            if (!tabIndicatorBean.isHasArrow) {
                noArrowPosition = index
            }
        }
        if (noArrowPosition != -1) {
            tabIndicators[noArrowPosition].isHasRedDot = showRedDot
            notifyItemChanged(noArrowPosition)
        }
    }

    /**
     * Uses the same lookup as updateRedDot and deselects that last arrowless tab.
     */
    fun updateNoArrowState() {
        var noArrowPosition = -1
        tabIndicators.forEachIndexed { index, tabIndicatorBean ->
            if (!tabIndicatorBean.isHasArrow) {
                noArrowPosition = index
            }
        }
        if (noArrowPosition != -1) {
            tabIndicators[noArrowPosition].isSelected = false
            notifyItemChanged(noArrowPosition)
        }
    }

    /**
     * An empty list clears the text, selection and arrow. One value shows its text. More values
     * show the title plus a count, so title "Area" with 3 values gives "Area (3)". For a non-empty
     * result, the arrow stays expanded only when neither performClick nor withoutApi is set.
     */
    fun setIndicatorTextAtPosition(
        position: Int,
        values: List<BaseFilterType>?,
        performClick: Boolean,
        withoutApi: Boolean
    ) {
        if (position == -1) return
        when {
            values?.size == 0 -> {
                tabIndicators[position].defaultSelectedTitle = ""
                tabIndicators[position].isSelected = false
                tabIndicators[position].isArrowExpand = false
            }

            values?.size == 1 -> {
                tabIndicators[position].defaultSelectedTitle = values[0].text
                tabIndicators[position].isSelected = true
                tabIndicators[position].isArrowExpand = !performClick && !withoutApi
            }

            else -> {
                tabIndicators[position].defaultSelectedTitle =
                    "${tabIndicators[position].title} (${values?.size})"
                tabIndicators[position].isSelected = true
                tabIndicators[position].isArrowExpand = !performClick && !withoutApi
            }
        }
        notifyItemChanged(position)
    }

    /**
     * 选中未选中状态
     */
    fun updateTabIndicatorSelectedState(
        select: Boolean,
        clItemRoot: View,
        tvItemTitle: TextView,
        ivArrow: ImageView,
        context: Context
    ) {
        clItemRoot.isSelected = select
        tvItemTitle.isSelected = select
        // SRC_IN tints the arrow with the primary colour when selected and with the normal text
        // colour otherwise.
        ivArrow.setColorFilter(
            if (select) ContextCompat.getColor(context, R.color.brokerPrimaryColor)
            else ContextCompat.getColor(context, R.color.brokerNormalTextColor),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * 箭头方向
     */
    fun updateTabIndicatorArrowRotation(ivArrow: ImageView, arrowExpand: Boolean) {
        // 180 degrees means expanded; the click handler reads this rotation back as the tab's open
        // state, so the two must stay in step.
        ivArrow.rotation = if (arrowExpand) 180F else 0F
    }

    inner class ItemViewHolder(val binding: BrokerWidgetItemTabIndicatorBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(tabIndicatorBean: TabIndicatorBean?, position: Int) {
            // getTabTitle prefers the chosen-value text and falls back to the plain title when
            // that is null or empty.
            binding.tvItemTitle.text = getTabTitle(tabIndicatorBean)
            // 刷新红点
            binding.ivRedDot.visibility =
                if (tabIndicatorBean?.isHasRedDot == true) View.VISIBLE else View.GONE
            // 刷新选中状态
            updateTabIndicatorSelectedState(
                tabIndicatorBean?.isSelected ?: false,
                binding.clItemRoot,
                binding.tvItemTitle,
                binding.ivArrow,
                binding.root.context
            )
            // 是否显示箭头、箭头方向
            updateTabIndicatorArrowRotation(binding.ivArrow, tabIndicatorBean?.isArrowExpand ?: false)
            binding.ivArrow.visibility =
                if (tabIndicatorBean?.isHasArrow == true) View.VISIBLE else View.GONE

            // 监听
            binding.root.setOnClickListener {
                // The listener first gets open, meaning the arrow was already rotated. Then the
                // bean flips: a collapsed arrow (0°) becomes selected and expanded, and an
                // expanded one becomes unselected and collapsed. position is the one captured when
                // the row was bound.
                if (tabIndicatorBean?.isHasArrow == true) {
                    onTabIndicatorItemListener?.onTabFilterItemClick(
                        position,
                        binding.ivArrow.rotation == 180F
                    )
                    // Tapping the same tab again only toggles it and returns early, so
                    // resetLastPosition is not called and both recorded positions stay as they
                    // are.
                    if (mLastIndicatorPosition == position) {
                        tabIndicatorBean.isSelected = binding.ivArrow.rotation == 0F
                        tabIndicatorBean.isArrowExpand = binding.ivArrow.rotation == 0F
                        notifyItemChanged(position)
                        return@setOnClickListener
                    }
                    mCurrentIndicatorPosition = position
                    tabIndicatorBean.isSelected = binding.ivArrow.rotation == 0F
                    tabIndicatorBean.isArrowExpand = binding.ivArrow.rotation == 0F
                    notifyItemChanged(position)
                } else {
                    // A tab without an arrow reports its current selected state and simply toggles
                    // it.
                    onTabIndicatorItemListener?.onTabFilterItemClick(
                        position,
                        binding.clItemRoot.isSelected
                    )
                    mCurrentIndicatorPosition = position
                    tabIndicatorBean?.isSelected = !binding.clItemRoot.isSelected
                    notifyItemChanged(position)
                }
                // The listener receives the previously tapped position, which is -1 on the first
                // tap, before it is replaced by this one.
                onTabIndicatorItemListener?.resetLastPosition(mLastIndicatorPosition)
                mLastIndicatorPosition = position
            }
        }

        private fun getTabTitle(tabIndicatorBean: TabIndicatorBean?): String? {
            return if (!TextUtils.isEmpty(tabIndicatorBean?.defaultSelectedTitle)) {
                tabIndicatorBean?.defaultSelectedTitle
            } else {
                tabIndicatorBean?.title
            }
        }
    }

    /**
     * open carries the tab's state before the tap: for an arrow tab, whether its arrow was
     * expanded; for an arrowless tab, whether it was selected.
     */
    interface OnTabIndicatorItemListener {
        fun onTabFilterItemClick(position: Int, open: Boolean)
        fun resetLastPosition(position: Int)
    }

}
