package com.rentafen.broker.widget.filterbar.interfaces;

/**
 * Content view must implements this interface support the default margin of content view.
 * 所有内容视图需要实现这个接口，提供margin查询。
 */
public interface IFilterContentView {

    /**
     * 0dp of bottom margin
     * 底部margin为0
     */
    int NO_BOTTOM_MARGIN = 0;

    /**
     * 1dp of bottom margin
     */
    int DEFAULT_BOTTOM_MARGIN = 1;

    /**
     * You can only return one of {@link #NO_BOTTOM_MARGIN} or {@link #DEFAULT_BOTTOM_MARGIN}.
     *
     * @return it's margin size
     */
    int getBottomMargin();
}
