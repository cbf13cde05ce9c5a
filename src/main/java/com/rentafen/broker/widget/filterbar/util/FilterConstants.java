package com.rentafen.broker.widget.filterbar.util;

/**
 * Some common variables.
 * 筛选的几个常量
 */
public class FilterConstants {

    /**
     * 0dp of bottom margin
     * 底部margin占0dp
     */
    public static final int NO_BOTTOM_MARGIN = 0;

    /**
     * 1dp of bottom margin
     * 底部margin占1dp。
     */
    public static final int DEFAULT_BOTTOM_MARGIN = 1;


}
