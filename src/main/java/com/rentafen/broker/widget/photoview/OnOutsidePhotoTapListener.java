package com.rentafen.broker.widget.photoview;

import android.widget.ImageView;

/**
 * Called only for taps that fall outside the displayed Drawable.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive taps that land outside of the photo.
     *
     * @param imageView - ImageView user tapped on.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
