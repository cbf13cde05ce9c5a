/*
 * Model for the multi-select show type; resetCondition unchecks every option in list, which must
 * be non-null, and leaves checkStatus unchanged.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constants.FilterType;

import java.util.List;

public class MutliSelectFilterData extends FilterData {

    public List<BaseFilterType> list;

    public MutliSelectFilterData() {
        super(FilterType.COMMON_MULTI_SELECT);
    }

    @Override
    public void resetCondition() {
        super.resetCondition();
        for (BaseFilterType data : list) {
            data.isChecked = false;
        }
    }
}
