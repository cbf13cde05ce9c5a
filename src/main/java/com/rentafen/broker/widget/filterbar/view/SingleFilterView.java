/*
 * Single-select filter panel built on FilterSingleListView with a centered text adapter. Tapping
 * an item reports its label and the item to the OnFilterConfirmListener straight away, with no
 * separate confirm step. When data is loaded, the first item flagged isChecked is selected through
 * performClick, or position 0 if no item is flagged.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextCenterAdapter;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *      单选筛选视图
 * </p>
 */
public class SingleFilterView extends FilterView {
    /**
     * Assigned in initView and read in setDataForView, so initView must run first.
     */
    private FilterSingleListView<BaseFilterType> singleListView;
    @Override
    protected View initView(Context context, final OnFilterConfirmListener listener, final int filterPoi) {
        final BaseFilterTextAdapter<BaseFilterType> adapter = new BaseFilterTextCenterAdapter<BaseFilterType>(context, null) {
            @Override
            public String provideText(BaseFilterType item) {
                return item.getShowLabel();
            }
        };
        singleListView = new FilterSingleListView<>(context);
        singleListView.setAdapter(adapter);
        singleListView.setOnItemClickedListener(new FilterSingleListView.OnItemClickedListener<BaseFilterType>() {
            @Override
            public void onItemClicked(BaseFilterType t, int position) {
                // Label and item are looked up again by position from the adapter rather than
                // taken from t. toString turns the provided text into a plain String.
                listener.onFilterConfirm(filterPoi, adapter.provideText(adapter.getItem(position)).toString(), adapter.getItem(position));
            }
        });
        return singleListView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);

        // Throws ClassCastException unless data is a SingleFilterData.
        List<BaseFilterType> list = ((SingleFilterData)data).list;
        // The list view receives a copy of the list, not the list object held by data.
        singleListView.setList(new ArrayList<>(list));

        boolean hasChecked = false;
        for (int i = 0; i < list.size(); i++) {
            BaseFilterType t = list.get(i);
            if (t.isChecked){
                hasChecked = true;
                // Only the first flagged item counts. With flags at positions 1 and 3, break stops
                // at 1.
                singleListView.performClick(i);
                break;
            }
        }

        // With no flagged item, position 0 becomes the default selection.
        if (!hasChecked) singleListView.performClick(0);
    }
}
