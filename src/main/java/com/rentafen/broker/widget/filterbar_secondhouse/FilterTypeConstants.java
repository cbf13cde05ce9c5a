/*
 * Category tags that the filter bar passes to its click-log callback.
 */
package com.rentafen.broker.widget.filterbar_secondhouse;

public interface FilterTypeConstants {
    String SORT = "sort";
    String NORMAL = "normal";
    String QUICK = "quick";
}
