/*
 * Receives drag, fling and scale gestures as raw numbers. The second onScale overload also carries
 * dx and dy.
 */
package com.rentafen.broker.widget.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
