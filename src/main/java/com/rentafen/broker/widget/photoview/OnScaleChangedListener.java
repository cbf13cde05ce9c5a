/*
 * Callback given the scale factor and focus point of each scaling change.
 */
package com.rentafen.broker.widget.photoview;

/**
 * @describe: 图片缩放变化
 */
public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
