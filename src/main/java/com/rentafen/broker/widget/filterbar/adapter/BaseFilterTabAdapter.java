/*
 * Base for filter bars whose tabs are defined by a title array. The tab count and the titles come
 * from titles, the title check flags are returned as the very array passed in, and each tab's view
 * comes from the subclass's getTabView. Field, value, sort view and per-tab FilterData are all
 * reported as null.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import com.rentafen.broker.widget.filterbar.interfaces.IFilterTabAdapter;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.view.FilterView;

public abstract class BaseFilterTabAdapter implements IFilterTabAdapter {
    protected Context context;
    protected OnFilterConfirmListener confirmListener;
    protected String[] titles;
    /**
     * Kept by reference, so getTitleCheckStatus hands out this same array and writes to it from
     * either side are shared.
     */
    protected boolean[] titleCheckStatus;

    public BaseFilterTabAdapter(Context context, String[] titles, boolean[] titleCheckStatus, OnFilterConfirmListener confirmListener) {
        this.context = context;
        this.confirmListener = confirmListener;
        this.titles = titles;
        this.titleCheckStatus = titleCheckStatus;
    }

    @Override
    public int getFilterTabCount() {
        // titles must not be null. Its length fixes the tab count, and titleCheckStatus is not
        // checked against that length.
        return titles.length;
    }

    @Override
    public String getFilterTabField(int position) {
        return null;
    }

    @Override
    public String getFilterTabValue(int position) {
        return null;
    }

    @Override
    public String getFilterTabTitle(int position) {
        return titles[position];
    }

    @Override
    public FilterView getView(int position) {
        return getTabView(position);
    }

    @Override
    public FilterView getSortView() {
        return null;
    }

    @Override
    public OnFilterConfirmListener getOnFilterConfirmListener() {
        return confirmListener;
    }

    protected abstract FilterView getTabView(int position);

    @Override
    public boolean[] getTitleCheckStatus() {
        return titleCheckStatus;
    }

    @Override
    public FilterData getFilterDataAtPosition(int position) {
        return null;
    }
}
