/*
 * Launches ImagePreviewActivity with a list of image URIs and a starting position, and keeps the
 * launching list in step with it for shared-element transitions. start stores a weak RecyclerView
 * reference, the image view id and the position in this singleton, packs the extras, and, for an
 * Activity caller, installs an exit callback and a scene transition from the tapped image. While
 * the preview pages, the activity calls onImageSelected, which records the new position and swaps
 * which list image is hidden. When the shared elements are mapped again, the exit callback uses
 * the latest stored position, so the animation targets the image now on screen.
 */
package com.rentafen.broker.widget.imagepreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * 图片预览插件
 * 支持实现跨页面共享元素的转场动画
 * 支持自定义Page Cover和Image Cover
 */
object ImagePreview {

    const val TAG = "ImagePreview"

    const val TRANSITION_NAME = "image-preview-transition-image-element"

    /**
     * 触发方传递的图片集合
     */
    const val EXTRA_URIS = "image-uris"

    /**
     * 触发方传递的初始图片位置
     */
    const val EXTRA_CURRENT_POSITION = "image-current-position"

    /**
     * 页面顶部覆盖物，默认提供了Title Cover：用于显示当前页/总图片数
     */
    const val EXTRA_PAGE_COVER = "page-cover"

    /**
     * 图片顶部覆盖物，默认没有
     */
    const val EXTRA_IMAGE_COVER = "image-cover"

    /**
     * Held weakly so this singleton does not keep the caller's list alive; once it is gone, get()
     * yields null and every sync step is skipped.
     */
    private var recyclerRef: WeakReference<RecyclerView> = WeakReference(null)
    /**
     * id and position are written by start and onImageSelected and read by the exit callback, so
     * each new start overwrites the state of any earlier preview.
     */
    private var id = 0
    private var position = 0

    fun start(context: Context, params: Params) {
        recyclerRef = WeakReference(params.recyclerView)
        this.id = params.imageId
        this.position = params.currentPosition

        val intent = Intent(context, ImagePreviewActivity::class.java)
        intent.putParcelableArrayListExtra(EXTRA_URIS, ArrayList(params.uris))
        intent.putExtra(EXTRA_CURRENT_POSITION, params.currentPosition)
        intent.putExtra(EXTRA_IMAGE_COVER, params.imageCover)
        intent.putExtra(EXTRA_PAGE_COVER, params.pageCover)

        if (context is Activity) {
            context.setExitSharedElementCallback(object : ImagePreviewSharedElementCallback() {
                override fun onMapSharedElements(
                        names: MutableList<String>?,
                        sharedElements: MutableMap<String, View>?
                ) {
                    recyclerRef.get()?.let {
                        // Removed first so that, when no view exists at the stored position, no
                        // stale element stays mapped.
                        sharedElements?.remove(TRANSITION_NAME)
                        val sharedElement: View? = findImageView(it, position, id)
                        if (sharedElement != null) {
                            sharedElements?.put(TRANSITION_NAME, sharedElement)
                        }
                    }

                }
            })
            // With no view found, makeTransition returns null and the activity starts without a
            // scene transition.
            val options = makeTransition(context, findImageView(params))
            context.startActivity(intent, options?.toBundle())
        } else {
            // A non-Activity context needs NEW_TASK to start an activity, and no shared-element
            // transition is set up on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun onImageSelected(previous: Int, current: Int) {
        this.position = current
        recyclerRef.get()?.let {

            // 滑动过程隐藏带过去的图，避免出现重影
            updateSelectImageView(it, this.id, previous, current)
        }
    }

    /**
     * The previously hidden item is restored to visible and full opacity, and the item now shown
     * in the preview is hidden.
     */
    private fun updateSelectImageView(
            recyclerView: RecyclerView,
            id: Int,
            previousPosition: Int,
            currentPosition: Int
    ) {
        findImageView(recyclerView, previousPosition, id)?.let {
            it.visibility = View.VISIBLE
            it.alpha = 1f
        }
        findImageView(recyclerView, currentPosition, id)?.let {
            it.visibility = View.INVISIBLE
        }
    }

    private fun findImageView(params: Params): View? {
        // Without a RecyclerView the plain view from Params is the transition source, and it may
        // be null.
        val recyclerView: RecyclerView = params.recyclerView ?: return params.view

        return findImageView(recyclerView, params.currentPosition, params.imageId)
    }

    /**
     * Returns null when the row at that adapter position has no bound holder, e.g. it is scrolled
     * off screen; if the id is not found inside the row, the whole itemView is used.
     */
    private fun findImageView(recyclerView: RecyclerView, position: Int, id: Int): View? {
        var image = recyclerView.findViewHolderForAdapterPosition(position)?.itemView

        image?.findViewById<View>(id)?.let {
            image = it
        }

        return image
    }

    private fun makeTransition(activity: Activity, view: View?): ActivityOptionsCompat? {
        if (view == null) {
            return null
        }
        return ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                view,
                TRANSITION_NAME
        )
    }

    /**
     * 可以自定义PageCover或置空
     */
    interface PageCover {
        /**
         * Returning null adds nothing to the container, and onImageChanged then receives a null
         * view.
         */
        fun onCreatePageCover(inflater: LayoutInflater, container: FrameLayout): View?

        fun onImageChanged(view: View?, position: Int, uris: List<Uri>)
    }

    /**
     * 如果需要更多交互和动画，可以自定义实现ImageCover
     */
    interface ImageCover {
        /**
         * The activity creates the implementation by reflection and hands it to its pager adapter.
         */
        fun onCreateImageCover(inflater: LayoutInflater, container: FrameLayout): View?

        fun onBindImageCover(view: View?, position: Int, uris: List<Uri>)
    }

    /**
     * Each setter returns this for chaining; covers are passed as Class objects because the
     * activity instantiates them with newInstance, so they need an accessible no-argument
     * constructor.
     */
    class Params {
        var recyclerView: RecyclerView? = null
        var imageId: Int = 0
        var view: View? = null
        var uris: List<Uri> = ArrayList()
        var currentPosition: Int = 0
        var pageCover: Class<out PageCover>? = null
        var imageCover: Class<out ImageCover>? = null

        fun setRecyclerView(recyclerView: RecyclerView): Params {
            this.recyclerView = recyclerView
            return this
        }

        fun setImageId(imageId: Int): Params {
            this.imageId = imageId
            return this
        }

        fun setUris(uris: List<Uri>): Params {
            this.uris = uris
            return this
        }

        fun setCurrentPosition(currentPosition: Int): Params {
            this.currentPosition = currentPosition
            return this
        }

        fun setPageCover(cover: Class<out PageCover>): Params {
            this.pageCover = cover
            return this
        }

        fun setImageCover(cover: Class<out ImageCover>): Params {
            this.imageCover = cover
            return this
        }
    }
}
