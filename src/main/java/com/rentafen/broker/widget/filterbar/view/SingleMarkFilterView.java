/*
 * Single-select filter panel shown through FilterSingleMarkListView with a mark text adapter and
 * fed by SingleFilterData3. A tap reports the item's label and the item straight to the
 * OnFilterConfirmListener. Loading data selects the first item flagged isChecked, or position 0
 * when none is flagged.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextMarkAdapter;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData3;

import java.util.ArrayList;
import java.util.List;

public class SingleMarkFilterView extends FilterView {
    /**
     * Assigned in initView and used by setDataForView, so initView must run first.
     */
    private FilterSingleMarkListView<BaseFilterType> singleListView;
    @Override
    protected View initView(Context context, final OnFilterConfirmListener listener, final int filterPoi) {
        // Each row's label is the item's getShowLabel.
        final BaseFilterTextMarkAdapter<BaseFilterType> adapter = new BaseFilterTextMarkAdapter<BaseFilterType>(context, null) {

            @Override
            public String provideText(BaseFilterType item) {
                return item.getShowLabel();
            }
        };
        singleListView = new FilterSingleMarkListView<>(context);
        singleListView.setAdapter(adapter);
        singleListView.setOnItemClickedListener(new FilterSingleMarkListView.OnItemClickedListener<BaseFilterType>() {
            @Override
            public void onItemClicked(BaseFilterType t, int position) {
                // Both the label and the item come from adapter.getItem(position), not from the t
                // argument.
                listener.onFilterConfirm(filterPoi, adapter.provideText(adapter.getItem(position)).toString(), adapter.getItem(position));
            }
        });
        return singleListView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);

        // Throws ClassCastException unless data is a SingleFilterData3.
        List<BaseFilterType> list = ((SingleFilterData3)data).list;
        // The view gets its own copy of the list object; the items themselves are shared.
        singleListView.setList(new ArrayList<>(list));

        boolean hasChecked = false;
        for (int i = 0; i < list.size(); i++) {
            BaseFilterType t = list.get(i);
            if (t.isChecked){
                hasChecked = true;
                // The search ends at the first flagged item, so later flagged items are ignored.
                singleListView.performClick(i);
                break;
            }
        }

        // Falls back to position 0 when no item is flagged.
        if (!hasChecked) singleListView.performClick(0);
    }
}
