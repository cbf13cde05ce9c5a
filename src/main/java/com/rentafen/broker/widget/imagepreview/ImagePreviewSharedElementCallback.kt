/*
 * When a shared-element transition ends, this restarts any GIF shown in a shared ImageView by
 * making its GifDrawable visible with restart. As a result, the animation plays from the start
 * after the transition. Views that are not ImageViews, and drawables that are not GIFs, are
 * ignored.
 */
package com.rentafen.broker.widget.imagepreview

import android.app.SharedElementCallback
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable

open class ImagePreviewSharedElementCallback : SharedElementCallback() {

    override fun onSharedElementEnd(
        sharedElementNames: MutableList<String>?,
        sharedElements: MutableList<View>?,
        sharedElementSnapshots: MutableList<View>?
    ) {
        startGifAfterTransition(sharedElements)
    }

    private fun startGifAfterTransition(sharedElements: MutableList<View>?) {
        sharedElements?.filterIsInstance<ImageView>()
            ?.map { it.drawable }
            ?.filterIsInstance<GifDrawable>()
            ?.forEach { it.setVisible(true, true) }
    }
}
