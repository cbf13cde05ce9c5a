/*
 * Callback receiving the horizontal and vertical distance of a drag.
 */
package com.rentafen.broker.widget.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
