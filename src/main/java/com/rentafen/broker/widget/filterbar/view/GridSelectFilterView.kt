/*
 * Wraps a GridSelectView as a filter panel. initView creates the view and wires its done button,
 * and setDataForView later fills its title and list. initView must run first because it sets the
 * lateinit view.
 */
package com.rentafen.broker.widget.filterbar.view

import android.content.Context
import android.view.View

import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener
import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.model.GridSelectFilterData

class GridSelectFilterView : FilterView() {
    private lateinit var view: GridSelectView<BaseFilterType>
    override fun initView(
        context: Context?,
        listener: OnFilterConfirmListener?,
        filterPoi: Int
    ): View {
        view = GridSelectView(context!!)
        // The done button reports filterPoi and the view's selectedList through
        // onMultiFilterConfirm; with a null listener the click does nothing.
        view.setOnDoneBtnClickListener { listener?.onMultiFilterConfirm(filterPoi, view.selectedList()) }
        return view
    }

    override fun setDataForView(filterData: FilterData?) {
        super.setDataForView(filterData)
        // The cast throws unless the data is a GridSelectFilterData, and smart-casts it for the
        // lines below.
        filterData as GridSelectFilterData
        view.setTitle(filterData.viewTitle)
        view.setList(filterData.list)
    }
}
