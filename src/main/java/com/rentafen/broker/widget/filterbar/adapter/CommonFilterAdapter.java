/*
 * Supplies the filter bar's tabs from a list of FilterData. The title, field, value and check flag
 * for each tab are read from the entry at that position, and the factory builds each tab's view
 * from that entry. getView and getSortView create a new FilterView on every call: each first
 * initialises the view with the context, the confirm listener and an index, then hands it its
 * data. An optional SingleFilterData3 feeds the sort view.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import com.rentafen.broker.widget.filterbar.interfaces.IFilterTabAdapter;
import com.rentafen.broker.widget.filterbar.interfaces.IFilterViewFactory;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData3;
import com.rentafen.broker.widget.filterbar.view.FilterView;

import java.util.ArrayList;
import java.util.List;

/**
 *通用筛选适配器
 */
public class CommonFilterAdapter implements IFilterTabAdapter {
    private IFilterViewFactory factory;

    /**
     * The constructors copy the passed entries into this list, so later changes to the caller's
     * list do not change the tab count; the FilterData objects themselves are still shared.
     */
    private List<FilterData> list = new ArrayList<>();
    private SingleFilterData3 singleFilterData3;
    private OnFilterConfirmListener confirmListener;
    private Context context;

    public CommonFilterAdapter(Context context, List<FilterData> list, IFilterViewFactory factory,
                               OnFilterConfirmListener confirmListener) {
        this.context = context;
        this.factory = factory;
        this.confirmListener = confirmListener;
        this.list.clear();
        // The list argument must be non-null, or addAll throws.
        this.list.addAll(list);
    }

    public CommonFilterAdapter(Context context, List<FilterData> list, IFilterViewFactory factory,
                               OnFilterConfirmListener confirmListener, SingleFilterData3 singleFilterData3) {
        this.context = context;
        this.factory = factory;
        this.confirmListener = confirmListener;
        this.list.clear();
        this.list.addAll(list);
        this.singleFilterData3 = singleFilterData3;
    }

    @Override
    public int getFilterTabCount() {
        return list.size();
    }

    //tab的标题
    @Override
    public String getFilterTabTitle(int position) {
        return list.get(position).tabTitle;
    }

    @Override
    public String getFilterTabField(int position) {
        return list.get(position).field;
    }

    @Override
    public String getFilterTabValue(int position) {
        return list.get(position).value;
    }

    @Override
    public FilterView getView(int position) {
        FilterData data = list.get(position);


        FilterView filterView = factory.createFilterView(data);
        // The view is first given its context, listener and tab index, and only then its data.
        filterView.createFilterView(context, confirmListener, position);
        filterView.setDataForView(data);
        return filterView;
    }

    @Override
    public FilterView getSortView() {
        FilterView filterView = factory.createFilterView(singleFilterData3);
        // An index of -1 sets the sort view apart from tab indexes 0..n-1. With the four-argument
        // constructor, singleFilterData3 is null and is passed to the factory as is.
        filterView.createFilterView(context, confirmListener, -1);
        filterView.setDataForView(singleFilterData3);
        return filterView;
    }

    @Override
    public OnFilterConfirmListener getOnFilterConfirmListener() {
        return confirmListener;
    }

    @Override
    public FilterData getFilterDataAtPosition(int position) {
        return list.get(position);
    }

    @Override
    public boolean[] getTitleCheckStatus() {
        return handleCheckStatus();
    }

    private boolean[] handleCheckStatus() {
        // Builds a new array on each call, so callers cannot change FilterData through it. For
        // example, checkStatus values true,false,true give {true,false,true}.
        boolean[] checkStatuses = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            checkStatuses[i] = list.get(i).checkStatus;
        }
        return checkStatuses;
    }

}
