/*
 * Shows each URI as a zoomable PhotoView page in a RecyclerView adapter, with an optional overlay
 * view that the cover creates once per view holder and rebinds for each position. Binding starts a
 * Glide display load and reports its end, whether success or failure, through onImageReady. A
 * background task then downloads the source file and reads its pixel size. It raises the
 * PhotoView's maximum scale so the user can zoom to full resolution. Tapping an image finishes the
 * hosting Activity with its exit transition.
 */
package com.rentafen.broker.widget.imagepreview

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.photoview.PhotoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dortefen.house.unify.utils.executors.AppExecutors

class ImagePreviewPagerAdapter(
    private val uris: List<Uri>,
    private val cover: ImagePreview.ImageCover?
) : RecyclerView.Adapter<ImagePreviewViewHolder>() {

    /**
     * Called with the bound position on both load success and load failure, so a listener waiting
     * on it is not left hanging when an image fails.
     */
    var onImageReady: (position: Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemRoot = layoutInflater.inflate(R.layout.broker_widget_image_preview_image_item, parent, false) as FrameLayout
        val image: PhotoView = itemRoot.findViewById(R.id.image_preview_image)
        // Only finishes when the context is an Activity; otherwise the tap does nothing.
        image.setOnClickListener {
            (parent.context as? Activity)?.finishAfterTransition()
        }

        // The cover is added after the image, so it draws on top of it in the FrameLayout.
        val coverView = cover?.onCreateImageCover(layoutInflater, itemRoot)
        if (coverView != null) {
            itemRoot.addView(coverView)
        }
        return ImagePreviewViewHolder(itemRoot, image, coverView)
    }

    override fun getItemCount(): Int = uris.size

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        // This position is captured so the posted callback below can tell whether the holder has
        // since been rebound.
        val adapterPosition = holder.adapterPosition
        val uri = uris[adapterPosition]

        cover?.onBindImageCover(holder.cover, adapterPosition, uris)

        // The size requested is twice the view's measured size so the image stays sharp when
        // zoomed; before the first layout the measured size is 0.
        Glide.with(holder.image.context.applicationContext)
            .load(uri)
            .listener(GlideRequestListener { onImageReady(adapterPosition) })
            .override(holder.image.measuredWidth * 2, holder.image.measuredHeight * 2)
            .into(holder.image)

        AppExecutors.execute {
            // get() blocks until the download finishes, which is why this runs on AppExecutors;
            // any failure skips the scale adjustment.
            val file = runCatching {
                Glide.with(holder.image).downloadOnly().load(uri).submit().get()
            }.getOrNull()
                ?: return@execute
            val options = BitmapFactory.Options()
            // Only the dimensions are read and no bitmap is allocated; if decoding fails, outWidth
            // and outHeight are -1.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            val optionsWidth = options.outWidth
            val optionsHeight = options.outHeight
            holder.image.post {
                // The holder may have been recycled for another page by the time this runs, so a
                // stale result is dropped.
                if (holder.adapterPosition != adapterPosition) return@post
                // For example, a 1080x1920 view and a 4000x3000 image give min(0.27, 0.64) = 0.27,
                // so maxScale is about 3.7.
                val scale = minOf(
                    holder.image.measuredWidth / optionsWidth.toFloat(),
                    holder.image.measuredHeight / optionsHeight.toFloat()
                )
                // Allow zooming in up to the image's original resolution
                val maxScale = 1 / scale
                // The maximum is only raised when full resolution needs more than the double-tap
                // maximum.
                if (maxScale > holder.image.maximumDoubleTapScale) {
                    holder.image.setMaximumScale(maxScale)
                }
            }
        }
    }

    /**
     * Both callbacks return false, so Glide still sets the resource or error drawable on the
     * target itself.
     */
    private class GlideRequestListener(
        private val onLoaded: () -> Unit
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            onLoaded()
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            onLoaded()
            return false
        }
    }

}
