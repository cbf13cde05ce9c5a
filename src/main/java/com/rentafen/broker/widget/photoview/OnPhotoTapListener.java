package com.rentafen.broker.widget.photoview;

import android.widget.ImageView;

/**
 * x and y are fractions of the Drawable size, so a tap at the center gives 0.5 and 0.5.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param imageView - ImageView user tapped on.
     * @param x       - where the user tapped from the left of the Drawable, as percentage of the
     *                Drawable width.
     * @param y       - where the user tapped from the top of the Drawable, as percentage of the
     *                Drawable height.
     */
    void onPhotoTap(ImageView imageView, float x, float y);
}
