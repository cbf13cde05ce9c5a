/*
 * Model for the grid multi-select show type; resetCondition unchecks every option in list, which
 * must be non-null, and leaves checkStatus as it is.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constants.FilterType;

import java.util.List;

public class GridSelectFilterData extends FilterData {

    public String viewTitle;
    public List<BaseFilterType> list;

    public GridSelectFilterData() {
        super(FilterType.COMMON_MULTI_GRID);
    }

    @Override
    public void resetCondition() {
        super.resetCondition();
        for (BaseFilterType data : list) {
            data.isChecked = false;
        }
    }
}
