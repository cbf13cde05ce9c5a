/*
 * Maps the show type string of a FilterData to a new FilterView instance. It chooses among seven
 * known types and falls back to DefaultFilterView for any other value, so the result is never
 * null.
 */
package com.rentafen.broker.widget.filterbar;

import com.rentafen.broker.widget.filterbar.interfaces.IFilterViewFactory;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.view.DefaultFilterView;
import com.rentafen.broker.widget.filterbar.view.DoubleFilterView;
import com.rentafen.broker.widget.filterbar.view.FilterView;
import com.rentafen.broker.widget.filterbar.view.GridSelectFilterView;
import com.rentafen.broker.widget.filterbar.view.GridSelectFilterView2;
import com.rentafen.broker.widget.filterbar.view.MultiSelectFilterView;
import com.rentafen.broker.widget.filterbar.view.SingleFilterView;
import com.rentafen.broker.widget.filterbar.view.SingleMarkFilterView;
import com.rentafen.broker.widget.filterbar.view.SingleSpannableFilterView;

public class FilterViewFactory implements IFilterViewFactory {

    @Override
    public FilterView createFilterView(FilterData filterData) {
        String type = filterData.getShowType();
        return createFilterViewByType(type);
    }

    /**
     * Subclasses can override this to add types and delegate the rest to super. Each call returns
     * a fresh instance.
     */
    protected FilterView createFilterViewByType(String type) {
        FilterView filterView = null;
        // A switch on a String throws NullPointerException when type is null, so the FilterData
        // must carry a show type.
        switch (type) {
            case "common_single_3":
                filterView = new SingleMarkFilterView();
                break;
            case "common_single":
                filterView = new SingleFilterView();
                break;
            case "common_single_2":
                filterView = new SingleSpannableFilterView();
                break;
            case "common_double":
                filterView = new DoubleFilterView();
                break;
            case "common_multi_grid":
                filterView = new GridSelectFilterView();
                break;
            case "common_multi_select":
                filterView = new MultiSelectFilterView();
                break;
            case "common_multi_grid_2":
                filterView = new GridSelectFilterView2();
                break;
            default:
                break;
        }
        // Unknown strings, such as common_single_4, leave filterView null and get the default
        // view.
        if (filterView == null) {
            filterView = new DefaultFilterView();
        }
        return filterView;
    }

}
