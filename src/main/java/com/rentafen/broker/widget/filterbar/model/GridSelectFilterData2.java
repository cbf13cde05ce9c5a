/*
 * Model for the second grid multi-select show type, holding two option lists, each with its own
 * title and default-locked flag; list1 also has its own field1.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constants.FilterType;

import java.util.List;

public class GridSelectFilterData2 extends FilterData {

    public String viewTitle;
    public List<BaseFilterType> list;

    public String lockedTip;
    public boolean defaultLocked;

    //全国多城市相关的字段参数
    public String viewTitle1;
    public String field1;
    public List<BaseFilterType> list1;
    public boolean defaultLocked1;

    public GridSelectFilterData2() {
        super(FilterType.COMMON_MULTI_GRID_2);
    }

    /**
     * Unchecks options in both list and list1, so both must be non-null; checkStatus is left
     * unchanged.
     */
    @Override
    public void resetCondition() {
        super.resetCondition();
        for (BaseFilterType data : list) {
            data.isChecked = false;
        }

        //全国多城市的选票置空
        for (BaseFilterType data : list1) {
            data.isChecked = false;
        }
    }
}
