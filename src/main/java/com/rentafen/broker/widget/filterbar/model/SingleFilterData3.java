/*
 * Model for the COMMON_SINGLE_3 single-choice show type; resetCondition clears checkStatus and
 * unchecks every option in list, which must be non-null when it runs.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constants.FilterType;

import java.util.List;

/**
 * 单行由多个icon组成 每行5个
 */
public class SingleFilterData3 extends FilterData {

    public List<BaseFilterType> list;

    public SingleFilterData3(){
        super(FilterType.COMMON_SINGLE_3);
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
