/*
 * Shows a Lottie animation as the pull-to-refresh header of a SmartRefreshLayout. Dragging scrubs
 * the animation, the refresh playing phase runs it, and finishing delays the close by the time
 * left in the animation. The header height lives in mHeight: onInitialized sets it to the 80dp
 * floor, onMoving raises it to the drag offset, and onMeasure forces it as an exact height. Past
 * that floor, onMoving also sets a negative top margin. Logging runs through a lambda that is only
 * evaluated when logEnabled is true.
 */
package com.rentafen.broker.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.rentafen.broker.widget.ktx.dp
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import kotlin.math.max
import kotlin.math.min

class BrokerRefreshHeader : RelativeLayout, RefreshHeader, Animator.AnimatorListener {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val TAG = "BrokerRefreshHeader"
    private val mMinHeightDp = 80f
    /**
     * The floor in pixels, used by both the mHeight clamp and the top-margin formula in onMoving.
     */
    private val mMinHeight = mMinHeightDp.dp.toInt()
    private lateinit var lottie: LottieAnimationView
    /**
     * Stays 0 until onInitialized runs, so the header measures zero pixels tall before then.
     */
    private var mHeight = 0

    var logEnabled = false

    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.broker_widget_refresh_header, this)
        lottie = findViewById(R.id.lottie)
        // Uses the full progress range, so the drag percent maps across the whole animation.
        lottie.setMinAndMaxProgress(0f, 1f)
        lottie.addAnimatorListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the height is overridden; the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY))
        log { "onMeasure" }
    }

    override fun getView() = this

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        log { "onStateChanged oldState:$oldState newState:$newState" }
        // Stops any running animation once the layout is back to its idle state.
        if (newState === RefreshState.None) {
            lottie.cancelAnimation()
        }
    }

    override fun getSpinnerStyle() = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
        log { "setPrimaryColors $colors" }
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        log { "onInitialized height:$height maxDragHeight:$maxDragHeight" }
        // The layout receives the height in dp, and mHeight keeps the same floor in pixels.
        kernel.refreshLayout.setHeaderHeight(mMinHeightDp)
        mHeight = mMinHeight
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        log { "onMoving isDragging:$isDragging percent:$percent offset:$offset height:$height maxDragHeight:$maxDragHeight" }
        visibility = View.VISIBLE
        lottie.progress = percent
        // The offset wins only once it passes the floor: if mMinHeight is 240, an offset of 300
        // gives 300 and 100 gives 240.
        mHeight = max(mMinHeight, offset)

        // Shift the header up while the drag offset is below the minimum height
        val lp = layoutParams as MarginLayoutParams
        // This is 0 while the offset is at or below the floor and negative past it: with
        // mMinHeight 240, an offset of 100 gives 0 and 300 gives -60.
        lp.topMargin = min(0, mMinHeight - offset)
        // Assigning layoutParams requests a new layout, so both the margin and the new mHeight
        // take effect.
        layoutParams = lp
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        log { "onReleased height:$height maxDragHeight:$maxDragHeight" }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        log { "onStartAnimator height:$height maxDragHeight:$maxDragHeight" }
        visibility = View.VISIBLE
        lottie.playAnimation()
    }

    /**
     * The return value is the delay in milliseconds; a duration of 1000 at progress 0.3 yields
     * 700.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        log { "onFinish success:$success" }
        // Delay finishing by the remaining animation time
        return (lottie.duration * (1 - lottie.progress)).toInt()
    }

    override fun isSupportHorizontalDrag() = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        log { "onHorizontalDrag offsetX:$offsetX offsetMax:$offsetMax" }
    }

    override fun onAnimationStart(animation: Animator?) {
        log { "onAnimationStart" }
    }

    override fun onAnimationEnd(animation: Animator?) {
        log { "onAnimationEnd" }
    }

    override fun onAnimationCancel(animation: Animator?) {
        log { "onAnimationCancel" }
    }

    override fun onAnimationRepeat(animation: Animator?) {
        log { "onAnimationRepeat" }
    }

    /**
     * The message lambda is never called when logging is off, so no string is built.
     */
    private fun log(message: () -> String) {
        if (logEnabled) {
            Log.i(TAG, message())
        }
    }
}
