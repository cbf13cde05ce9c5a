/*
 * Fling callback receiving both motion events and both velocities, returning a boolean.
 */
package com.rentafen.broker.widget.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
