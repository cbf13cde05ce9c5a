/*
 * Model for the default single-choice show type; resetCondition clears checkStatus and unchecks
 * every option in list, which must be non-null at that point.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constants.FilterType;

import java.util.List;

/**
 * 单选的视图
 */
public class SingleFilterData extends FilterData {

    public List<BaseFilterType> list;

    public SingleFilterData() {
        super(FilterType.COMMON_SINGLE);
    }

    @Override
    public void resetCondition() {
        super.resetCondition();
        checkStatus = false;
        for (BaseFilterType filterType : list) {
            filterType.isChecked = false;
        }
    }
}
