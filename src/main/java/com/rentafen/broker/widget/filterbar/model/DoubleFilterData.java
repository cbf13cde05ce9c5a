/*
 * Two-level filter model whose first-level DoubleCondition entries carry their own sub-options;
 * resetCondition clears checkStatus, unchecks each condition and lets each condition reset its own
 * second level.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constants.FilterType;

import java.util.List;

/**
 * 双列选择数据
 */
public class DoubleFilterData extends FilterData {

    public List<DoubleCondition> list;

    public DoubleFilterData() {
        super(FilterType.COMMON_DOUBLE);
    }

    @Override
    public void resetCondition() {
        super.resetCondition();
        checkStatus = false;
        for (DoubleCondition filterType : list) {
            filterType.isChecked = false;
            filterType.resetCondition();
        }
    }
}
