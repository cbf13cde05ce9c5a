/*
 * Declares one factory call that builds the FilterView for a FilterData and loads that data into
 * it.
 */
package com.rentafen.broker.widget.filterbar.interfaces;

import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.view.FilterView;

public interface IFilterViewFactory {

    /**
     * 创建筛选view并设置对应类型的数据
     *
     * @param data 当前view对应的数据
     * @return 对应类型的view
     */
    FilterView createFilterView(FilterData data);

}
