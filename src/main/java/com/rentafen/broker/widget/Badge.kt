/*
 * Draws a rounded badge that shows either a small dot or a short text, usually a count capped at a
 * maximum. XML attributes fill the state fields once in initialize. Count, maximum and overflow
 * text go through updateText, which picks the string to show and passes it to setText, which
 * requests a new layout and a redraw. onMeasure sizes the pill from that text, the dot flag and
 * the border flag; onDraw fills it, strokes the border and centres the text. Colour changes only
 * redraw, while size changes also relayout.
 */
package com.rentafen.broker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import com.rentafen.broker.widget.ktx.toDp
import com.rentafen.broker.widget.ktx.toSp
import com.dortefen.house.unify.utils.UIUtils
import kotlin.LazyThreadSafetyMode

/**
 * Only text equal to this literal, not the current mMaxCountContent, gets the separate baseline
 * rule in onDraw.
 */
private const val DEFAULT_MAX_COUNT_CONTENT = "..."

/**
 * Heights before toDp, for a badge with text and for a dot; the dot is as wide as it is tall.
 */
private const val HEIGHT_WITH_TEXT = 16
private const val HEIGHT_WITHOUT_TEXT = 8

/**
 * 气泡提示View
 */
open class Badge : View {

    private var mCount = 0

    private var mIsDot = false

    /**
     * Border stroke width; onMeasure adds it on each side and onDraw insets the outline by half of
     * it.
     */
    private val BORDER_WIDTH = UIUtils.dp2px(1f)

    /**
     * Only a count strictly above this shows mMaxCountContent: 100 does with the default 99, while
     * 99 shows "99" and negative counts show their number.
     */
    private var mMaxCount = 99
    private var mMaxCountContent = "..."

    /**
     * The string that is drawn, set by updateText from the count or directly by setText, whichever
     * ran last.
     */
    private var mText = ""
    private var mBadgeColor = Color.RED

    private var mHasBorder = false

    private var mTextColor = Color.WHITE
    private var mBorderColor = Color.WHITE

    /**
     * The paints are built once, on first use, from the colour fields; the colour setters update
     * both.
     */
    private val mBadgePaint by lazy(LazyThreadSafetyMode.NONE) { newBadgePaint() }
    private val mBorderPaint by lazy(LazyThreadSafetyMode.NONE) { newBorderPaint() }
    private val mTextPaint by lazy(LazyThreadSafetyMode.NONE) { newTextPaint() }

    constructor(context: Context) : super(context) {
        initialize(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs, defStyleAttr, 0)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun initialize(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) {
        // Missing attributes keep the field values above, except the badge colour, which falls
        // back to the brokerErrorColor resource.
        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.Badge,
                defStyleAttr,
                defStyleRes
        )
        mBadgeColor = typedArray.getColor(
                R.styleable.Badge_color,
                ResourcesCompat.getColor(typedArray.resources, R.color.brokerErrorColor, context.theme)
        )
        mHasBorder = typedArray.getBoolean(R.styleable.Badge_broder, mHasBorder)
        mIsDot = typedArray.getBoolean(R.styleable.Badge_dot, mIsDot)
        mCount = typedArray.getInt(R.styleable.Badge_count, mCount)
        mMaxCount = typedArray.getInt(R.styleable.Badge_maxCount, mMaxCount)
        mMaxCountContent = typedArray.getString(R.styleable.Badge_maxCountContent) ?: mMaxCountContent

        typedArray.recycle()

        // Text and border colours are not read from attributes; both start as brokerWhiteColor and
        // change only through their setters.
        mTextColor = ResourcesCompat.getColor(resources, R.color.brokerWhiteColor, context.theme)
        mBorderColor = mTextColor

        // Builds mText from the count read above, so an inflated badge shows its count with no
        // setter call.
        updateText()
    }

    /**
     * Size comes only from the text, dot and border state; the measure specs reach only
     * super.onMeasure, whose result is replaced below.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val height = if (mIsDot) HEIGHT_WITHOUT_TEXT.toDp(context) else HEIGHT_WITH_TEXT.toDp(context)
        // Width is the text width plus half the height, never below the height: with height 32,
        // text 20 wide gives 36, while text 8 wide gives 24, raised to 32, a circle.
        val width = if (mIsDot) height else (mTextPaint.measureText(mText) + height / 2).coerceAtLeast(height)

        if (mHasBorder) {
            setMeasuredDimension(
                    (width + BORDER_WIDTH * 2).toInt(),
                    (height + BORDER_WIDTH * 2).toInt()
            )
        } else {
            setMeasuredDimension(width.toInt(), height.toInt())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Half the height turns the short ends into semicircles, and turns a square dot into a
        // circle.
        val cornerRadius = height / 2

        // Fill is drawn before the stroke so the border lies on top; both use a rect inset by half
        // the stroke, so a 3 px border on a 40 px width covers 0 to 40.
        if (mHasBorder) {
            canvas.drawRoundRect(
                    BORDER_WIDTH / 2,
                    BORDER_WIDTH / 2,
                    width - BORDER_WIDTH / 2,
                    height - BORDER_WIDTH / 2,
                    cornerRadius,
                    cornerRadius,
                    mBadgePaint
            )
            canvas.drawRoundRect(
                    BORDER_WIDTH / 2,
                    BORDER_WIDTH / 2,
                    width - BORDER_WIDTH / 2,
                    height - BORDER_WIDTH / 2,
                    cornerRadius,
                    cornerRadius,
                    mBorderPaint
            )
        } else {
            canvas.drawRoundRect(
                    0F,
                    0F,
                    width,
                    height,
                    cornerRadius,
                    cornerRadius,
                    mBadgePaint
            )
        }

        // A dot never shows text, even when mText holds a count.
        if (mText.isNotEmpty() && !mIsDot) {
            val rect = Rect()
            mTextPaint.getTextBounds(mText, 0, (mText.length - 1).coerceAtLeast(0), rect)
            val fontMetrics = mTextPaint.fontMetrics
            // Other text has its font box centred in the height: with height 32, top -20 and
            // bottom 5 the baseline is (32 + 25) / 2 - 5 = 23.5; "..." sits at half the font box
            // height, whatever the view height.
            val textHeight = if (mText == DEFAULT_MAX_COUNT_CONTENT) {
                (fontMetrics.bottom - fontMetrics.top) / 2
            } else {
                ((height + fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
            }

            canvas.drawText(
                    mText,
                    (width - mTextPaint.measureText(mText)) / 2,
                    textHeight,
                    mTextPaint
            )
        }
    }

    private fun newBadgePaint(): Paint {
        return Paint().apply {
            color = mBadgeColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private fun newBorderPaint(): Paint {
        return Paint().apply {
            color = mBorderColor
            strokeWidth = BORDER_WIDTH
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    private fun newTextPaint(): Paint {
        return Paint().apply {
            color = mTextColor
            textSize = 12.toSp(context)
            isAntiAlias = true
        }
    }

    private fun updateText() {
        setText(if (mCount > mMaxCount) mMaxCountContent else mCount.toString())
    }

    /**
     * 角标数字
     */
    var count: Int
        get() = mCount
        set(count) {
            // Count, maxCount and maxCountContent each rebuild the text, replacing any string
            // given to setText.
            mCount = count
            updateText()
        }

    /**
     * 角标内容
     */
    fun setText(text: String) {
        mText = text
        // The width follows the text, so the badge is measured again.
        requestLayout()
        postInvalidate()
    }

    /**
     * 角标最大数量
     */
    var maxCount: Int
        get() = mMaxCount
        set(maxCount) {
            mMaxCount = maxCount
            updateText()
        }

    /**
     * 角标超过最大数量后显示的内容
     */
    var maxCountContent: String
        get() = mMaxCountContent
        set(maxCountContent) {
            mMaxCountContent = maxCountContent
            updateText()
        }

    /**
     * 角标背景⾊
     */
    var color: Int
        get() = mBadgeColor
        set(badgeColor) {
            mBadgeColor = badgeColor
            // Colour setters create the paint if needed and only redraw, since colour does not
            // change the size.
            mBadgePaint.color = badgeColor
            postInvalidate()
        }

    /**
     * 角标文字⾊
     */
    var textColor: Int
        get() = mTextColor
        set(textColor) {
            mTextColor = textColor
            mTextPaint.color = textColor
            postInvalidate()
        }

    /**
     * 角标边框⾊
     */
    var borderColor: Int
        get() = mBorderColor
        set(borderColor) {
            mBorderColor = borderColor
            mBorderPaint.color = borderColor
            postInvalidate()
        }

    /**
     * 是否显示边框
     */
    fun setBorder(hasBorder: Boolean) {
        // Toggling the border changes the measured size.
        mHasBorder = hasBorder
        requestLayout()
        postInvalidate()
    }

    fun hasBorder(): Boolean = mHasBorder

    /**
     * 是否以小圆点的形式进行显⽰
     */
    var isDot: Boolean
        get() = mIsDot
        set(isDot) {
            // Switching between dot and text changes the size.
            mIsDot = isDot
            requestLayout()
            postInvalidate()
        }
}
