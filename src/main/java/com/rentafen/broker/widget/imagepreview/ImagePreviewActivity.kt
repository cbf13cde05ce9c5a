/*
 * Full-screen pager for the URIs passed in the intent, with a page cover on top and
 * drag-down-to-dismiss. onCreate runs in a fixed order: intent parsing must come before initViews,
 * because the adapter and covers are built from it. Each page selection updates the cover and
 * tells ImagePreview, so the launching list hides the image now shown. The enter shared-element
 * transition is postponed until the adapter reports the initial image ready or one second passes.
 */
package com.rentafen.broker.widget.imagepreview

import android.app.Activity
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.statusbar.StatusBarCompat
import com.dortefen.house.unify.utils.UIUtils
import com.dortefen.house.unify.utils.executors.AppExecutors
import kotlin.math.abs
import kotlin.math.max

class ImagePreviewActivity : AppCompatActivity() {

    /**
     * Filled once from the intent; the same list instance goes to the adapter and to every cover
     * call.
     */
    private val uris = mutableListOf<Uri>()
    private lateinit var root: ViewGroup
    private lateinit var pager: ViewPager2
    private lateinit var adapter: ImagePreviewPagerAdapter
    private lateinit var pageCover: ImagePreview.PageCover
    private var imageCover: ImagePreview.ImageCover? = null

    private lateinit var pageCoverContainer: FrameLayout

    private var initialPosition: Int = 0
    private var currentPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusAndNavigationBar()
        setContentView(R.layout.broker_widget_activity_image_preview)
        handleIntent()
        initViews()
        prepareTransitions()
    }

    private fun handleIntent() {
        // The string keys match the ImagePreview constants; a missing URI extra gives an empty
        // pager.
        uris.addAll(intent.getParcelableArrayListExtra<Uri>("image-uris") ?: emptyList())
        // With no page-cover extra, DefaultPageCover is used; a custom class can still show
        // nothing by returning null from onCreatePageCover.
        pageCover = (intent.getSerializableExtra("page-cover") as? Class<*>
                ?: DefaultPageCover::class.java).newInstance() as ImagePreview.PageCover
        // Stays null when no image-cover extra was sent.
        imageCover = (intent.getSerializableExtra("image-cover") as? Class<*>)?.newInstance() as ImagePreview.ImageCover?
        initialPosition = intent.getIntExtra("image-current-position", initialPosition)
    }

    private fun initViews() {
        root = findViewById(R.id.root)
        pager = findViewById(R.id.pager)

        adapter = ImagePreviewPagerAdapter(uris, imageCover)
        pager.adapter = adapter
        initPageCover()
    }

    private fun initPageCover() {
        pageCoverContainer = findViewById(R.id.page_cover_container)
        // Cleared so the container holds at most the one cover view.
        pageCoverContainer.removeAllViews()

        val pageCoverView = pageCover.onCreatePageCover(
                layoutInflater,
                pageCoverContainer
        )
        pageCoverView?.let {
            pageCoverContainer.addView(it)
        }

        // The jump is made before the callback is registered, so the initial position does not
        // reach ImagePreview; currentPosition is set by hand and the cover gets its first update
        // at the end.
        pager.setCurrentItem(initialPosition, false)
        currentPosition = initialPosition
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageCover.onImageChanged(pageCoverView, position, uris)
                // The old currentPosition is passed before it is overwritten, letting ImagePreview
                // re-show the list image for the page just left.
                ImagePreview.onImageSelected(currentPosition, position)
                currentPosition = position
            }
        })

        pageCover.onImageChanged(pageCoverView, pager.currentItem, uris)
    }

    private fun initStatusAndNavigationBar() {
        StatusBarCompat.translucentStatusBar(this, true)
    }

    private fun prepareTransitions() {
        // Only the initial page's image releases the transition; later pages loading do nothing
        // here.
        adapter.onImageReady = { position ->
            if (position == initialPosition) {
                startPostponedEnterTransition()
            }
        }

        // Fallback so the screen is not stuck postponed if the initial image never reports ready.
        AppExecutors.executeOnMainDelayed(1000) {
            startPostponedEnterTransition()
        }

        postponeEnterTransition()
        setEnterSharedElementCallback(object : ImagePreviewSharedElementCallback() {

            override fun onMapSharedElements(
                    names: MutableList<String>?,
                    sharedElements: MutableMap<String, View>?
            ) {
                sharedElements?.remove("image-preview-transition-image-element")

                // ViewPager2 holds its pages in an internal RecyclerView, which is why the first
                // child is checked for that type before looking up the current page.
                val sharedElement: View? = pager.getChildAt(0)
                if (sharedElement is RecyclerView) {
                    sharedElement.findViewHolderForAdapterPosition(pager.currentItem)?.itemView?.let {
                        val sharedImage: View? =
                                it.findViewById<View>(R.id.image_preview_image)

                        if (sharedImage != null) {
                            sharedElements?.put(
                                    "image-preview-transition-image-element",
                                    sharedImage
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Set only on a single-finger down; an up without a start point is ignored.
     */
    private var dragStartPoint: PointF? = null
    private var isDragging = false
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (ev.pointerCount == 1) {
                    dragStartPoint = PointF(ev.x, ev.y)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (ev.pointerCount == 1) {
                    dragStartPoint?.let {
                        val offsetX = ev.x - it.x
                        val offsetY = ev.y - it.y
                        // A drag begins once vertical movement exceeds horizontal, e.g. an offset
                        // of (10, 30), and then continues even if the movement turns mostly
                        // horizontal.
                        if (abs(offsetY) > abs(offsetX) || isDragging) {
                            isDragging = true
                            onDragging(offsetX, offsetY)
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                dragStartPoint?.let {
                    onDragFinished(ev.x - it.x, ev.y - it.y)
                    isDragging = false
                    dragStartPoint = null
                }
            }
        }

        // Events still reach super, so the pager sees every touch, including during a drag.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Upward movement is ignored; on a 2000-pixel-high screen a 500-pixel drag moves the pager
     * down 500 and sets the window alpha to 0.75.
     */
    private fun onDragging(offsetX: Float, offsetY: Float) {
        if (offsetY <= 0) return

        pager.isUserInputEnabled = false
        pager.translationY = offsetY

        window.decorView.alpha = 1 - max(0f, offsetY) / UIUtils.getScreenHeight()
    }

    /**
     * Also runs after a plain tap, where the small offset simply resets translation and alpha.
     */
    private fun onDragFinished(offsetX: Float, offsetY: Float) {
        pager.isUserInputEnabled = true
        // Dismisses past a quarter of the screen height, e.g. more than 500 pixels on a 2000-pixel
        // screen; otherwise the pager snaps back.
        if (offsetY > UIUtils.getScreenHeight() / 4) {
            setResult(Activity.RESULT_OK, intent)
            finishAfterTransition()
        } else {
            pager.translationY = 0f
            window.decorView.alpha = 1f
        }
    }

    /**
     * Uses finishAfterTransition so the back button plays the same return animation as a drag
     * dismiss.
     */
    override fun onBackPressed() {
        finishAfterTransition()
    }
}
