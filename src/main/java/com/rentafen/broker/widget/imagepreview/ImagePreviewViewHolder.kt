/*
 * Keeps a page's FrameLayout root, its PhotoView and its optional cover view, so binding needs no
 * view lookups.
 */
package com.rentafen.broker.widget.imagepreview

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.photoview.PhotoView

class ImagePreviewViewHolder(val itemView: FrameLayout, val image: PhotoView, val cover: View?) : RecyclerView.ViewHolder(itemView)
