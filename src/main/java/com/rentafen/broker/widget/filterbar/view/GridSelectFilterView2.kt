/*
 * Wraps a GridSelectView2 that holds two selectable lists, each stored under its own key field.
 * The done button and the reset callback both pack the two current selections into a map keyed by
 * those fields. Done sends the map through onGridSelectFilterView2Confirm and reset through the
 * WithoutApi variant, both with the view's performClick flag. setDataForView needs initView to
 * have run; it copies titles, the optional subtitle and the keys, then loads both lists.
 */
package com.rentafen.broker.widget.filterbar.view

import android.content.Context
import android.view.View

import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener
import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.model.GridSelectFilterData2

class GridSelectFilterView2 : FilterView() {
    private lateinit var view: GridSelectView2<BaseFilterType>
    override fun initView(
        context: Context?,
        listener: OnFilterConfirmListener?,
        filterPoi: Int
    ): View {
        view = GridSelectView2(context!!)
        view.setOnDoneBtnClickListener {
            val params = HashMap<String, List<BaseFilterType>>()
            params[view.keyField] = view.selectedList()
            // If both key fields are equal, the second list replaces the first in the map.
            params[view.keyField1] = view.selectedList1()
            listener?.onGridSelectFilterView2Confirm(filterPoi, params, view.performClick)
        }
        // 重置单独刷新数据
        view.setOnResetDataCallback {
            val params = HashMap<String, List<BaseFilterType>>()
            params[view.keyField] = view.selectedList()
            params[view.keyField1] = view.selectedList1()
            listener?.onGridSelectFilterView2ConfirmWithoutApi(filterPoi, params, view.performClick)
        }
        return view
    }

    override fun setDataForView(filterData: FilterData?) {
        super.setDataForView(filterData)
        filterData as GridSelectFilterData2
        view.setTitle(filterData.viewTitle)
        // Only a non-null lockedTip or field overrides what the view already has.
        filterData.lockedTip?.let { view.setSubTitle(it) }
        view.setTitle1(filterData.viewTitle1)
        filterData.field?.let { view.setKeyField(it) }
        filterData.field1?.let { view.setKeyField1(it) }
        val first = filterData.list
        // Each item's isChecked is overwritten by isRealChecked before the list reaches the view.
        first.forEach {
            it.isChecked = it.isRealChecked
        }
        val second = filterData.list1
        second.forEach {
            it.isChecked = it.isRealChecked
        }
        view.setList(first)
        view.setDefaultLocked(filterData.defaultLocked)
        view.setList1(second)
    }
}
