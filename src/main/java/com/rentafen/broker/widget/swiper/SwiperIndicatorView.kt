/*
 * Draws a horizontal row of page dots and animates the move between two pages from values pushed
 * in through update. update stores the page count, the current and next index and the swipe
 * offset, posts a relayout when the count changes and always posts a redraw. onMeasure sizes the
 * view for one wide dot plus narrow dots. drawIndicators lays the dots out left to right,
 * stretching the current and next dots into rounded bars and blending the colour of a dot that has
 * shrunk back to a circle.
 */
package com.rentafen.broker.widget.swiper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.ktx.toDp

class SwiperIndicatorView: IndicatorView {

    private val TAG = "DefaultIndicator"

    private val mRoundRectPaint = Paint()
    private val mChangingCirclePaint = Paint()
    private val mCirclePaint = Paint()
    private val mBorderPaint = Paint()
    private var mDotMinWidth = 0f
    private var mDotMaxWidth = 0f
    private var mDotPadding = 0f
    private var mStrokeWidth = 0f


    /**
     * Swipe state is written by update and read during measure and draw.
     */
    private var mTotalItemCount = 0
    private var mCurrentItem = 0
    private var mNextItem = 0
    private var mOffset = 0f

    constructor(context: Context) : super(context){
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        mDotMinWidth = 4.toDp(context) // 圆圈直径最小值/圆角矩形圆角直径
        mDotPadding = 4.toDp(context) // 相邻圆圈直径间的间隔
        mDotMaxWidth = 12.toDp(context) // 圆角矩形长度最大值
        mStrokeWidth = 0.5.toDp(context) // 边框宽度
        mRoundRectPaint.color = getColor(R.color.brokerPrimaryColor)
        mRoundRectPaint.isAntiAlias = true
        mCirclePaint.color = getColor(R.color.brokerWhiteColor)
        mCirclePaint.isAntiAlias = true
        // The alpha is set after the colour because assigning a colour also replaces the alpha.
        mCirclePaint.alpha = 80
        mBorderPaint.color = getColor(R.color.brokerTitleTextColor)
        mBorderPaint.style = Paint.Style.STROKE
        mBorderPaint.strokeJoin = Paint.Join.ROUND
        mBorderPaint.strokeWidth = 0.5.toDp(context)
        mBorderPaint.isAntiAlias = true
        mBorderPaint.alpha = 19
        mChangingCirclePaint.isAntiAlias = true
        mChangingCirclePaint.alpha = 80
    }

    @ColorInt
    private fun getColor(@ColorRes colorId:Int) = ResourcesCompat.getColor(resources, colorId, context.theme)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no items the view takes no space; mTotalItemCount stays 0 until the first update.
        if(mTotalItemCount == 0) {
            setMeasuredDimension(0, 0)
        } else {
            // 一个最大宽度的点 + 其余点的最小宽度与间隔
            val mIndicatorWidth = mDotMaxWidth + (mDotPadding + mDotMinWidth) * (mTotalItemCount - 1)
            // 最终呈现的高度值
            val mIndicatorHeight = mDotMinWidth
            // With 3 items, widths of 4 and 12 and padding of 4, the width is 12 + 8 × 2 = 28.
            // While neither dot is clamped, the current and next widths add up to min + max, so
            // the drawn row keeps this width.
            setMeasuredDimension(mIndicatorWidth.toInt(), mIndicatorHeight.toInt())
        }
    }

    // 此刻范围内的绘制任务
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawIndicators(canvas)
    }


    /**
     * offsetFactor2 is the offset at which the next dot's width, max × (1 − offset), falls to the
     * minimum; with 4 and 12 that is 1 − 1/3 ≈ 0.67.
     */
    private fun drawIndicators(canvas: Canvas) {
        //圆圈半径
        val offset = mDotMinWidth / 2
        //最小宽度与最大宽度之比
        val offsetFactor = mDotMinWidth / mDotMaxWidth
        //颜色渐变开始的偏移量
        val offsetFactor2 = 1 - offsetFactor
        //当前点的左侧起点
        var tmpWidth = 0f
        //高度始终是dot min
        for (i in 0 until mTotalItemCount) {
            //尺寸变化
            val realDotWidth =
                if(i == mCurrentItem) {
                    // The current dot widens with the offset: at 0.25 it is 4 + 12 × 0.25 = 7.
                    mDotMinWidth + mDotMaxWidth * mOffset
                } else {
                    if(i == mNextItem) {
                        // The next dot narrows as the offset grows: at 0.25 it is 12 × 0.75 = 9.
                        mDotMaxWidth * (1 - mOffset)
                    } else {
                        mDotMinWidth
                    }
                }
            // Clamping keeps each dot between circle size and the widest bar, so 4 + 12 × 0.9 =
            // 14.8 becomes 12 and 12 × 0.1 = 1.2 becomes 4.
            val finalDotWidth = realDotWidth.coerceIn(mDotMinWidth, mDotMaxWidth)
            //有尺寸变化时，圆角矩形绘制
            if(finalDotWidth > mDotMinWidth) {
                drawRoundRect(canvas, tmpWidth, finalDotWidth, mDotMinWidth, mRoundRectPaint)
            } else { // 驻点特殊处理
                // The next dot lands here once it is clamped, when the offset is at or above
                // offsetFactor2 and below 1. Any positive offset makes the current dot wider than
                // the minimum, so it takes the bar branch instead.
                if(mOffset != 1f && mOffset != 0f && (i == mCurrentItem || i == mNextItem)) { // 进行主色向白色的过渡
                    // 颜色渐变
                    val rate = (mOffset - offsetFactor2) / offsetFactor
                    val color = ColorUtils.blendARGB(mRoundRectPaint.color, mCirclePaint.color, rate)
                    if (i == mCurrentItem) {
                        mChangingCirclePaint.color = color
                        drawCircle(canvas, tmpWidth, offset, mChangingCirclePaint)
                    } else if (i == mNextItem) {
                        mChangingCirclePaint.color = color
                        drawCircle(canvas, tmpWidth, offset, mChangingCirclePaint)
                    }
                } else {
                    //正常透明白色
                    drawCircle(canvas, tmpWidth, offset, mCirclePaint)
                }
            }
            // Advancing by the clamped width keeps the dots from overlapping while their widths
            // change.
            tmpWidth += (finalDotWidth + mDotPadding)
        }
    }

    private fun drawRoundRect(canvas: Canvas, startX:Float, length:Float, height:Float, paint:Paint) {
        //圆角半径为高度的一半减去边框宽度
        val radius = height / 2 - mStrokeWidth
        // Insetting every edge by the stroke width keeps the border, which is drawn on the same
        // rectangle, inside the view's height.
        val drawStartX = startX + mStrokeWidth
        val drawStartY = 0f + mStrokeWidth
        val drawEndX = startX + length - mStrokeWidth
        val drawEndY = height - mStrokeWidth
        // The fill is drawn first so the translucent outline sits on top.
        canvas.drawRoundRect(
            drawStartX, drawStartY,
            drawEndX, drawEndY,
            radius,
            radius,
            paint
        )
        canvas.drawRoundRect(
            drawStartX, drawStartY,
            drawEndX, drawEndY,
            radius,
            radius,
            mBorderPaint
        )
    }

    // 默认圆圈半径 == mDotMinWidth / 2
    private fun drawCircle(canvas: Canvas, startX:Float, offset: Float, paint:Paint) {
        val cx = startX + offset
        val cy = offset // 垂直居中偏移量
        // 考虑stroke自身占宽
        val radius = offset - mStrokeWidth
        canvas.drawCircle(cx, cy, radius, paint)
        // 边框绘制，没有颜色变化
        canvas.drawCircle(cx, cy, radius, mBorderPaint)
    }

    override fun update(total:Int, current:Int, next:Int, offset:Float) {
        // A count of 0 or 1 hides the indicator, but the state below is still stored so it draws
        // correctly if it is shown again.
        visibility = if(total <= 1) GONE else VISIBLE
        // Only a change in count changes the measured width, so a relayout is requested just then;
        // position changes need only a redraw.
        if(mTotalItemCount != total) { // 数据更新，重新计算布局
            mTotalItemCount = total
            // 通过post异步请求重新布局
            post { requestLayout() }
        }
        // 视觉效果更新
        mCurrentItem = current
        mNextItem = next
        mOffset = offset
        // The fields are assigned before posting, so the queued invalidate draws the latest values
        // even if several updates arrive before it runs.
        post { invalidate() }
    }

}
