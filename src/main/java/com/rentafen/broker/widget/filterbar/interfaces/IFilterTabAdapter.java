package com.rentafen.broker.widget.filterbar.interfaces;

import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.view.FilterView;

/**
 * Supplies a filter bar with its tabs: count, titles, data, views and the confirm listener.
 * Positions run from zero to getFilterTabCount() minus one.
 */
public interface IFilterTabAdapter {
    /**
     * get tab count
     *
     * @return tab count
     */
    int getFilterTabCount();

    /**
     * get default tab title
     *
     * @param index position
     * @return title text
     */
    String getFilterTabTitle(int index);

    /**
     * get FilterData(title + content) at position
     *
     * @param index position
     * @return FilterData
     */
    FilterData getFilterDataAtPosition(int index);

    /**
     * get view at position
     *
     * @param index position
     * @return view
     */
    FilterView getView(int index);

    /**
     * get field at certain position
     *
     * @param position position
     * @return sort field
     */
    String getFilterTabField(int position);

    /**
     * get value at certain postition
     *
     * @param position position
     * @return value
     */
    String getFilterTabValue(int position);


    /**
     * get OnFilterConfirmListener
     *
     * @return OnFilterConfirmListener
     */
    OnFilterConfirmListener getOnFilterConfirmListener();

    /**
     * get SortView
     *
     * @return SortView
     */
    FilterView getSortView();

    /**
     * get tab status
     *
     * @return title check status
     */
    boolean[] getTitleCheckStatus();
}
