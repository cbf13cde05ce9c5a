package com.rentafen.broker.widget.tabwheel.wheel;

/**
 * Hears a tap on one of a wheel's items, with that item's index.
 */
public interface OnWheelClickedListener {
    /**
     * The tapped item need not be current, and a tap moves nothing.
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
