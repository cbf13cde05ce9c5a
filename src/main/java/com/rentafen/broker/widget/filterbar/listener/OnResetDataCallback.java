package com.rentafen.broker.widget.filterbar.listener;

/**
 * Lets a caller clear the selections held in a FilterData.
 */
public interface OnResetDataCallback {

    /**
     * callback to reset data in FilterData.
     */
    void resetData();

}
