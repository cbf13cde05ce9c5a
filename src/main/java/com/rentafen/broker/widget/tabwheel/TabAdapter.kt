/*
 * Shows a row of equal-width tabs, each with a title and a value taken from a WheelTabData list.
 * Binding picks the value text and colour: placeholder text in light gray when the value is empty,
 * orange for the selected tab, and dark black otherwise. A click, by tap or through performClick,
 * first reports the tab to onItemClickListener, then marks only that tab selected and redraws the
 * list.
 */
package com.rentafen.broker.widget.tabwheel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.tabwheel.model.WheelTabData

@SuppressLint("NotifyDataSetChanged")
class TabAdapter(private val context: Context, private val data: List<WheelTabData>) : RecyclerView.Adapter<TabAdapter.VH>() {
    var onItemClickListener: ((pos: Int, data: WheelTabData)->Unit)? = null
    /**
     * Screen width split evenly, e.g. 1080 px over 3 tabs gives 360 px each; an empty list makes
     * this integer division throw.
     */
    var width = context.resources.displayMetrics.widthPixels/data.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_wheel_tab_layout, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Overrides the inflated width so the tabs together fill the screen.
        holder.itemView.layoutParams.width = width
        holder.tabTitleTv?.text = data[position].tabTitle

        if(TextUtils.isEmpty(data[position].tabValue)) {
            holder.tabValueTv?.text = "请选择"
            holder.tabValueTv?.setTextColor(ContextCompat.getColor(context, R.color.brokerLightGrayColor))
        } else {
            holder.tabValueTv?.text = data[position].tabValue
            if(data[position].isSelected) {
                holder.tabValueTv?.setTextColor(ContextCompat.getColor(context, R.color.brokerOrangeColor))
            } else {
                holder.tabValueTv?.setTextColor(ContextCompat.getColor(context, R.color.brokerDarkBlackColor))
            }
        }

        holder.itemView.setOnClickListener {
            performClick(position)
        }
    }

    fun performClick(pos: Int) {
        // The listener sees the data before isSelected changes.
        onItemClickListener?.let {
            it.invoke(pos, data[pos])
        }
        var index = 0
        data.forEach {
            // index counts up alongside forEach, so only the tab at pos ends up selected.
            it.isSelected = index++ == pos
            TabAdapter@notifyDataSetChanged()
        }

    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tabTitleTv: TextView? = itemView.findViewById(R.id.tab_title)
        var tabValueTv: TextView? = itemView.findViewById(R.id.tab_value)
    }
}
