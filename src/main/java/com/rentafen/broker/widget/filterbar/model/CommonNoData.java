/*
 * Filter model for the empty-content show type; resetCondition clears the tab's checkStatus and
 * unchecks every option, so list must be non-null before a reset.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constants.FilterType;

import java.util.List;

/**
 * 常用的带有无限制的筛选视图
 */
public class CommonNoData extends FilterData {

    public List<BaseFilterType> list;

    public CommonNoData() {
        super(FilterType.COMMON_NO_DATA_STYLE);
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
