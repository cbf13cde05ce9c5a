package com.rentafen.broker.widget.filterbar.model;

import java.util.List;

/**
 * A left-column group of the two-column filter: its own label and check state, and the items of
 * its right column. A group with an empty list is chosen by itself.
 */
public class DoubleCondition extends BaseFilterType {

    public List<BaseFilterType> list;

    /**
     * Unchecks every item of the group.
     */
    public void resetCondition() {
        // Only the items are unchecked; the group's own isChecked is left. Throws
        // NullPointerException while list is null.
        for (BaseFilterType item : list) {
            item.isChecked = false;
        }
    }
}
