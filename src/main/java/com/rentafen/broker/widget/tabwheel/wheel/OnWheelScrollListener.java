package com.rentafen.broker.widget.tabwheel.wheel;

/**
 * Hears when a wheel starts moving (a drag or an animated move) and when it has come to rest on an
 * item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    /**
     * Called with the offset already 0, so the current item is where it rests.
     */
    void onScrollingFinished(AbstractWheel wheel);
}
