/*
 * One-method callback, without arguments or result, for popup dismissal.
 */
package com.rentafen.broker.widget.poputil;

public interface OnPopDismissListener {
    void onPopDismiss();
}
