/*
 * A custom app bar with a title, a left navigation button and two configurable right buttons,
 * built from an inflated layout and set up from XML attributes or property setters. Every setter
 * stores its value and pushes it into the child views at once. Colors, icons and background are
 * read through an Animator: one keeps the defaults, and the other, used when backgroundAnimated is
 * set, switches between default and lucency looks and fades the background as a bound scroll
 * container moves. Scroll offsets arrive from ScrollOffsetObserver in updateOffset, which updates
 * the animator and then re-applies every mode-dependent look. Opacity properties are stored
 * inverted, so 0 means fully opaque.
 */
package com.rentafen.broker.widget.topappbar

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.statusbar.StatusBarCompat
import com.google.android.material.appbar.AppBarLayout

/**
 * Left-button types read by updateLeftButtonType: up and back get an icon child, while cancel and
 * close get a text child.
 */
const val LEFT_BUTTON_TYPE_UP = 0

const val LEFT_BUTTON_TYPE_BACK = 1

const val LEFT_BUTTON_TYPE_CANCEL = 2

const val LEFT_BUTTON_TYPE_CLOSE = 3

/**
 * Right-button types: text and button both inflate a TextView, with button adding the primary
 * background and text color, while icon inflates an ImageView.
 */
const val RIGHT_BUTTON_TYPE_TEXT = 0

const val RIGHT_BUTTON_TYPE_ICON = 1

const val RIGHT_BUTTON_TYPE_BUTTON = 2

/**
 * Transition kinds stored in transitionAnimation.
 */
const val TRANSITION_ANIMATION_PUSH_POP = 0

const val TRANSITION_ANIMATION_PRESENT_DISMISS = 1

/**
 * Right-button statuses; any value other than enabled disables a text child.
 */
const val RIGHT_BUTTON_STATUS_ENABLED = 0

const val RIGHT_BUTTON_STATUS_DISABLED = 1

/**
 * Broker AppBar 组件
 *
 * 状态栏默认开启，会自动填充状态栏颜色，也可以在自己进行关闭 StatusBarCompat.translucentStatusBar()
 */
open class TopAppBar : ConstraintLayout {
    /**
     * Supplies the colors, icons and background that TopAppBar applies in updateLucencyMode.
     * backgroundOpacity follows the bar's inverted convention, where 0 is fully opaque.
     * onScrollOffsetChanged is called before the getters are read.
     */
    interface Animator {
        val backgroundOpacity: Float
        val backgroundColor: Int
        val titleColor: Int
        val leftButtonColor: ColorStateList?
        val rightFirstButtonColor: ColorStateList?
        val rightFirstButtonIcon: Drawable?
        val rightSecondButtonColor: ColorStateList?
        val rightSecondButtonIcon: Drawable?

        fun onScrollOffsetChanged(offset: Int)
    }

    /**
     * Every observed scroll, whichever setupWith method bound it, ends in updateOffset.
     */
    private val scrollOffsetObserver = ScrollOffsetObserver { updateOffset(it) }
    /**
     * Replaced by updateAnimation whenever backgroundAnimated or either scroll value changes.
     */
    private var animator: Animator = NoAnimationAnimator(this)

    /**
     * These are set in initialize before any attribute setter runs, because those setters write
     * into them.
     */
    private lateinit var mTitle: TextView
    private lateinit var mLeftButton: FrameLayout
    private lateinit var mRightFirstButton: FrameLayout
    private lateinit var mRightSecondButton: FrameLayout

    constructor(context: Context) : super(context) {
        initialize(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initialize(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Called from every constructor body, after all property initializers have run, so defaults
     * such as titleDefaultColor are ready as attribute fallbacks. The steps must stay in this
     * order: inflate and find the children, apply the attributes, then paint the background, set
     * the default click and register for transitions.
     */
    private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // 防止点击穿透
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.broker_widget_top_app_bar, this, true)

        mTitle = findViewById(R.id.top_app_bar_title)
        mLeftButton = findViewById(R.id.top_app_bar_left_button)
        mRightFirstButton = findViewById(R.id.top_app_bar_right_first_button)
        mRightSecondButton = findViewById(R.id.top_app_bar_right_second_button)

        // Inside run, getColor and getDrawable resolve to the TypedArray members, not the private
        // resource helpers at the bottom of this class. Each assignment goes through a setter that
        // updates the views right away.
        context.obtainStyledAttributes(attrs, R.styleable.TopAppBar, defStyleAttr, defStyleRes)
            .run {
                titleText = getString(R.styleable.TopAppBar_titleText) ?: ""
                titleDefaultColor = getColor(R.styleable.TopAppBar_titleDefaultColor, titleDefaultColor)
                titleLucencyColor = getColor(R.styleable.TopAppBar_titleLucencyColor, titleLucencyColor)
                titleHide = getBoolean(R.styleable.TopAppBar_titleHide, titleHide)
                // Written to the field directly. It is painted after the attributes through
                // setBackgroundColor.
                _backgroundColor = getColor(R.styleable.TopAppBar_backgroundColor, _backgroundColor)
                // A fraction attribute of 50% reads as 50 with base 100, so dividing by 100 gives
                // opacity 0.5, which is view alpha 0.5. When absent, 0 keeps the bar opaque.
                backgroundOpacity = getFraction(R.styleable.TopAppBar_backgroundOpacity, 100, 1, 0f) / 100
                // These two values and backgroundAnimated each rebuild the animator, so whichever
                // is set last leaves one built with all current values.
                scrollChangedStartValue = getDimension(R.styleable.TopAppBar_scrollChangedStartValue, scrollChangedStartValue)
                scrollChangedEndValue = getDimension(R.styleable.TopAppBar_scrollChangedEndValue, scrollChangedEndValue)
                backgroundHide = getBoolean(R.styleable.TopAppBar_backgroundHide, backgroundHide)
                backgroundAnimated = getBoolean(R.styleable.TopAppBar_backgroundAnimated, backgroundAnimated)
                // The type is read before hide and color because its setter replaces the child and
                // makes the button visible; the setters that follow then style or hide that new
                // child.
                leftButtonType = getInt(R.styleable.TopAppBar_leftButtonType, LEFT_BUTTON_TYPE_BACK)
                leftButtonOpacity = getFraction(R.styleable.TopAppBar_leftButtonOpacity, 100, 1, 0f) / 100
                leftButtonDefaultColor = getColorStateList(R.styleable.TopAppBar_leftButtonDefaultColor) ?: leftButtonDefaultColor
                leftButtonLucencyColor = getColorStateList(R.styleable.TopAppBar_leftButtonLucencyColor) ?: leftButtonLucencyColor
                leftButtonHide = getBoolean(R.styleable.TopAppBar_leftButtonHide, leftButtonHide)
                // The child is created here with empty text. The text, colors, icons, hide flag
                // and status read below then apply to it.
                rightFirstButtonType = getInt(R.styleable.TopAppBar_rightFirstButtonType, rightFirstButtonType)
                rightSecondButtonOpacity = getFraction(R.styleable.TopAppBar_rightSecondButtonOpacity, 100, 1, 0f) / 100
                rightFirstButtonText = getString(R.styleable.TopAppBar_rightFirstButtonText) ?: ""
                rightFirstButtonDefaultColor = getColorStateList(R.styleable.TopAppBar_rightFirstButtonDefaultColor) ?: rightFirstButtonDefaultColor
                rightFirstButtonLucencyColor = getColorStateList(R.styleable.TopAppBar_rightFirstButtonLucencyColor) ?: rightFirstButtonLucencyColor
                rightFirstButtonDefaultIcon = getDrawable(R.styleable.TopAppBar_rightFirstButtonDefaultIcon)
                rightFirstButtonLucencyIcon = getDrawable(R.styleable.TopAppBar_rightFirstButtonLucencyIcon)
                rightFirstButtonHide = getBoolean(R.styleable.TopAppBar_rightFirstButtonHide, false)
                rightFirstButtonStatus = getInt(R.styleable.TopAppBar_rightFirstButtonStatus, rightFirstButtonStatus)
                rightSecondButtonType = getInt(R.styleable.TopAppBar_rightSecondButtonType, rightSecondButtonType)
                rightFirstButtonOpacity = getFraction(R.styleable.TopAppBar_rightFirstButtonOpacity, 100, 1, 0f) / 100
                rightSecondButtonText = getString(R.styleable.TopAppBar_rightSecondButtonText) ?: ""
                rightSecondButtonDefaultColor = getColorStateList(R.styleable.TopAppBar_rightSecondButtonDefaultColor) ?: rightSecondButtonDefaultColor
                rightSecondButtonLucencyColor = getColorStateList(R.styleable.TopAppBar_rightSecondButtonLucencyColor) ?: rightSecondButtonLucencyColor
                rightSecondButtonDefaultIcon = getDrawable(R.styleable.TopAppBar_rightSecondButtonDefaultIcon)
                rightSecondButtonLucencyIcon = getDrawable(R.styleable.TopAppBar_rightSecondButtonLucencyIcon)
                rightSecondButtonHide = getBoolean(R.styleable.TopAppBar_rightSecondButtonHide, false)
                rightSecondButtonStatus = getInt(R.styleable.TopAppBar_rightSecondButtonStatus, rightSecondButtonStatus)
                rightButtonPrimaryTextColor = getColorStateList(R.styleable.TopAppBar_rightButtonPrimaryTextColor) ?: rightButtonPrimaryTextColor
                rightButtonPrimaryBgColor = getDrawable(R.styleable.TopAppBar_rightButtonPrimaryBgColor) ?: rightButtonPrimaryBgColor
                // Resolved against the root view each time the bar is attached.
                setupWithViewId = getResourceId(R.styleable.TopAppBar_setupWith, setupWithViewId)
                // The default depends on leftButtonType read above. The up and back types (icons)
                // give push/pop, and any other type gives present/dismiss.
                transitionAnimation = getInt(R.styleable.TopAppBar_transitionsAnimation, if (leftButtonType == LEFT_BUTTON_TYPE_BACK || leftButtonType == LEFT_BUTTON_TYPE_UP) TRANSITION_ANIMATION_PUSH_POP else TRANSITION_ANIMATION_PRESENT_DISMISS)
                animateBackgroundColorOnly = getBoolean(R.styleable.TopAppBar_animateBackgroundColorOnly, false)
                recycle()
            }

        // 填充背景色
        setBackgroundColor(_backgroundColor)

        // The left button closes the activity until a caller sets its own click.
        mLeftButton.setOnClickListener { (context as? Activity)?.finish() }

        // 转场动画
        TransitionAnimationManager.registerTopAppBar(this)

        // 透明状态栏
        (context as? Activity)?.let {
            StatusBarCompat.translucentStatusBar(it, true)
        }
    }

    /**
     * Set from the setupWith attribute. NO_ID, or an id not found under the root view, means no
     * binding.
     */
    private var setupWithViewId = View.NO_ID
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds through setupWithView, which follows scrollY changes of the view it finds.
        rootView.findViewById<View?>(setupWithViewId)?.let {
            setupWithView(it)
        }
    }

    /**
     * Whatever the parent layout asked for, the bar spans the full width and wraps its height.
     * Null params pass through unchanged.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        super.setLayoutParams(params)
    }

    /**
     * Stored inverted as the whole view's alpha, which also fades the title and buttons. Opacity
     * 0.3 sets alpha 0.7, and reading it back gives 1 - 0.7 = 0.3.
     */
    var backgroundOpacity: Float
        get() = 1 - alpha
        set(value) {
            updateBackgroundAlpha(1 - value)
        }

    /**
     * The raw color the animators read through getBackgroundColor, before any alpha or
     * transparency they apply.
     */
    private var _backgroundColor = ContextCompat.getColor(context, R.color.brokerDefaultBgColor)

    fun getBackgroundColor(): Int = _backgroundColor

    /**
     * Records the color for the animators, then paints. The last call, through
     * updateBackgroundColor, leaves the raw color on screen until the next updateBackground
     * repaints through the animator.
     */
    override fun setBackgroundColor(color: Int) {
        _backgroundColor = color
        super.setBackgroundColor(animator.backgroundColor)
        updateBackgroundColor()
    }

    var backgroundHide: Boolean = false

    /**
     * 仅动画背景色，不动画背景透明度
     */
    var animateBackgroundColorOnly: Boolean = false

    // region title
    var titleText: CharSequence = ""
        set(value) {
            field = value
            updateTitleText(value)
        }
    /**
     * Used outside lucency mode, while titleLucencyColor is used inside it. Both setters re-read
     * the color through the animator, so NoAnimationAnimator shows only the default one.
     */
    var titleDefaultColor: Int = ContextCompat.getColor(context, R.color.brokerTitleTextColor)
        set(value) {
            field = value
            updateTitleColor()
        }
    var titleLucencyColor: Int = ContextCompat.getColor(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateTitleColor()
        }
    var titleHide: Boolean = false
        set(value) {
            field = value
            updateTitleHide(value)
        }

    // endregion

    // region left button
    var leftButtonType: Int = LEFT_BUTTON_TYPE_BACK
        set(value) {
            field = value
            updateLeftButtonType(value)
        }
    var leftButtonHide: Boolean = false
        set(value) {
            field = value
            updateLeftButtonHide(value)
        }
    /**
     * Inverted like backgroundOpacity: 0 leaves the button fully opaque.
     */
    var leftButtonOpacity: Float = 0f
        set(value) {
            field = value
            updateLeftButtonAlpha(1 - value)
        }
    /**
     * ImageView children take only this list's default color, as a color filter; text children
     * take the full state list.
     */
    var leftButtonDefaultColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.brokerNormalTextColor)
        set(value) {
            field = value
            updateLeftButtonColor()
        }
    var leftButtonLucencyColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateLeftButtonColor()
        }

    // endregion

    // region right first button
    var rightFirstButtonType: Int = RIGHT_BUTTON_TYPE_TEXT
        set(value) {
            field = value
            updateRightFirstButtonType(value)
        }
    /**
     * Backed by the container's visibility, not by a field. Setting rightFirstButtonType
     * afterwards makes the button visible again.
     */
    var rightFirstButtonHide: Boolean
        get() = mRightFirstButton.visibility == View.GONE
        set(value) {
            updateRightFirstButtonHide(value)
        }
    /**
     * Only RIGHT_BUTTON_STATUS_ENABLED enables the child. Any other value disables it, and only
     * when the child is a TextView.
     */
    var rightFirstButtonStatus: Int = RIGHT_BUTTON_STATUS_ENABLED
        set(value) {
            field = value
            updateRightFirstButtonStatus()
        }
    /**
     * Backed by the container's alpha, inverted: opacity 0.25 sets alpha 0.75.
     */
    var rightFirstButtonOpacity: Float
        get() = 1 - mRightFirstButton.alpha
        set(value) {
            updateRightFirstButtonAlpha(1 - value)
        }
    var rightFirstButtonText: CharSequence = ""
        set(value) {
            field = value
            updateRightFirstButtonText(value)
        }
    var rightFirstButtonDefaultColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.brokerNormalTextColor)
        set(value) {
            field = value
            updateRightFirstButtonTextColor()
        }
    var rightFirstButtonLucencyColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateRightFirstButtonTextColor()
        }
    /**
     * Shown only while the child is an ImageView, which means the icon type. The animator picks
     * either this icon or the lucency icon.
     */
    var rightFirstButtonDefaultIcon: Drawable? = null
        set(value) {
            field = value
            updateRightFirstButtonIcon()
        }
    var rightFirstButtonLucencyIcon: Drawable? = null
        set(value) {
            field = value
            updateRightFirstButtonIcon()
        }

    // endregion

    // region right second button
    var rightSecondButtonType: Int = RIGHT_BUTTON_TYPE_TEXT
        set(value) {
            field = value
            updateRightSecondButtonType(value)
        }
    /**
     * Same as the first button: backed by visibility, and made visible again by a later type
     * change.
     */
    var rightSecondButtonHide: Boolean
        get() = mRightSecondButton.visibility == View.GONE
        set(value) {
            updateRightSecondButtonHide(value)
        }
    var rightSecondButtonStatus: Int = RIGHT_BUTTON_STATUS_ENABLED
        set(value) {
            field = value
            updateRightSecondButtonStatus()
        }
    var rightSecondButtonOpacity: Float
        get() = 1 - mRightSecondButton.alpha
        set(value) {
            updateRightSecondButtonAlpha(1 - value)
        }
    var rightSecondButtonText: CharSequence = ""
        set(value) {
            field = value
            updateRightSecondButtonText(value)
        }
    var rightSecondButtonDefaultColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.brokerNormalTextColor)
        set(value) {
            field = value
            updateRightSecondButtonTextColor()
        }
    var rightSecondButtonLucencyColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateRightSecondButtonTextColor()
        }
    var rightSecondButtonDefaultIcon: Drawable? = null
        set(value) {
            field = value
            updateRightSecondButtonIcon()
        }
    var rightSecondButtonLucencyIcon: Drawable? = null
        set(value) {
            field = value
            updateRightSecondButtonIcon()
        }

    // endregion

    // region right button primary
    var rightButtonPrimaryTextColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            // Used by both right buttons whenever their type is RIGHT_BUTTON_TYPE_BUTTON, in every
            // mode; the animator does not change it.
            updateRightButtonTextColor()
        }
    var rightButtonPrimaryBgColor: Drawable? = ContextCompat.getDrawable(context, R.drawable.drawable_broker_button_primary)
        set(value) {
            field = value
            updateRightButtonBackgroundColor()
        }

    // endregion

    // region animation
    var transitionAnimation = TRANSITION_ANIMATION_PUSH_POP // 标记 TopAppBar 想要的转场类型
    /**
     * When true, selects DefaultAnimationAnimator, with the two scroll values below as its offset
     * range in pixels. That range is clamped and needs start <= end.
     */
    var backgroundAnimated: Boolean = false
        set(value) {
            field = value
            updateAnimation()
        }
    var scrollChangedStartValue: Float = -1f
        set(value) {
            field = value
            updateAnimation()
        }
    var scrollChangedEndValue: Float = -1f
        set(value) {
            field = value
            updateAnimation()
        }

    // endregion

    var isLucencyMode: Boolean = false
        set(value) {
            // Repaints only on a real change. DefaultAnimationAnimator sets this on every offset.
            if (field != value) {
                field = value
                updateLucencyMode()
            }
        }


    // region backgroundColor
    fun updateBackgroundColor() {
        // Bypasses both the override and the animator, painting the stored color as it is.
        super.setBackgroundColor(_backgroundColor)
    }

    // endregion

    // region title
    private fun updateTitleText(text: CharSequence) {
        mTitle.text = text
    }

    private fun updateTitleColor() {
        // Read through the animator, so the color matches the current lucency mode.
        mTitle.setTextColor(animator.titleColor)
    }

    private fun updateTitleHide(hide: Boolean) {
        // INVISIBLE, not GONE, so the title keeps its space in the layout.
        mTitle.visibility = if (hide) View.INVISIBLE else View.VISIBLE
    }

    // endregion

    // region background
    private fun updateBackgroundAlpha(alpha: Float) {
        this.alpha = alpha
    }

    // endregion

    // region left button
    private fun updateLeftButtonType(type: Int) {
        // Unknown types give null and leave the current child and its visibility as they were.
        val child: View? = when (type) {
            LEFT_BUTTON_TYPE_CLOSE -> createLeftButtonText("关闭")
            LEFT_BUTTON_TYPE_CANCEL -> createLeftButtonText("取消")
            LEFT_BUTTON_TYPE_UP,
            LEFT_BUTTON_TYPE_BACK -> createLeftButtonIcon()
            else -> null
        }
        // The new child is not recolored here. In initialize the color setters that follow do it;
        // later, the next updateLucencyMode does.
        if (child != null) {
            mLeftButton.removeAllViews()
            mLeftButton.addView(child)
            mLeftButton.visibility = View.VISIBLE
        }
    }

    private fun createLeftButtonIcon(): ImageView {
        return LayoutInflater.from(context)
            .inflate(R.layout.broker_widget_top_app_bar_left_button_icon, mLeftButton, false) as ImageView
    }

    private fun createLeftButtonText(text: CharSequence): TextView {
        return (LayoutInflater.from(context)
            .inflate(R.layout.broker_widget_top_app_bar_left_button_text, mLeftButton, false) as TextView).also {
            it.text = text
        }
    }

    private fun updateLeftButtonColor() {
        val color = animator.leftButtonColor
        val child = mLeftButton.getChildAt(0)
        if (child is ImageView) {
            // A null color list returns early and keeps whatever filter the icon already had.
            child.setColorFilter(color?.defaultColor ?: return)
        } else if (child is TextView) {
            child.setTextColor(color)
        }
    }

    private fun updateLeftButtonHide(hide: Boolean) {
        mLeftButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun updateLeftButtonAlpha(alpha: Float) {
        mLeftButton.alpha = alpha
    }

    private fun updateLeftButtonTextColor() {
        updateLeftButtonColor()
    }

    // endregion

    // region rightFirstButton
    private fun updateRightFirstButtonType(actionType: Int) {
        // The text is taken from rightFirstButtonText as it stands. The icon child starts empty
        // and gets its drawable from updateRightFirstButtonIcon below.
        val child = when (actionType) {
            RIGHT_BUTTON_TYPE_TEXT -> { // 文字
                createRightButtonTypeText(mRightFirstButton, rightFirstButtonText)
            }
            RIGHT_BUTTON_TYPE_ICON -> { // 图标
                createActionTypeIcon(mRightFirstButton, null)
            }
            RIGHT_BUTTON_TYPE_BUTTON -> { // 按钮
                createRightButtonTypeButton(mRightFirstButton, rightFirstButtonText)
            }
            else -> null
        }
        // All styling is re-applied because the freshly inflated child carries none of the earlier
        // settings.
        if (child != null) {
            mRightFirstButton.removeAllViews()
            mRightFirstButton.addView(child)
            mRightFirstButton.visibility = View.VISIBLE
            updateRightFirstButtonTextColor()
            updateRightFirstButtonBackgroundColor()
            updateRightFirstButtonIcon()
            updateRightFirstButtonStatus()
        }
    }

    private fun updateRightFirstButtonTextColor() {
        // Text children follow the animator, button children always use the primary text color,
        // and icon children take no text color.
        when (rightFirstButtonType) {
            RIGHT_BUTTON_TYPE_TEXT -> {
                updateChildTextColor(mRightFirstButton, animator.rightFirstButtonColor)
            }
            RIGHT_BUTTON_TYPE_BUTTON -> {
                updateChildTextColor(mRightFirstButton, rightButtonPrimaryTextColor)
            }
        }
    }

    /**
     * Only the button type gets a background; the other types keep what their layout inflated.
     */
    private fun updateRightFirstButtonBackgroundColor() {
        when (rightFirstButtonType) {
            RIGHT_BUTTON_TYPE_BUTTON -> {
                updateChildBackground(mRightFirstButton, rightButtonPrimaryBgColor)
            }
        }
    }

    private fun updateRightFirstButtonIcon() {
        // Does nothing unless the child is an ImageView.
        updateChildImageIcon(mRightFirstButton, animator.rightFirstButtonIcon)
    }

    private fun updateRightFirstButtonHide(hide: Boolean) {
        mRightFirstButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun updateRightFirstButtonStatus() {
        updateChildEnabled(mRightFirstButton, rightFirstButtonStatus == RIGHT_BUTTON_STATUS_ENABLED)
    }

    private fun updateRightSecondButtonAlpha(alpha: Float) {
        mRightSecondButton.alpha = alpha
    }

    // endregion

    // region rightSecondButton
    private fun updateRightSecondButtonType(actionType: Int) {
        // Mirrors updateRightFirstButtonType for the second container, reading
        // rightSecondButtonText.
        val child = when (actionType) {
            RIGHT_BUTTON_TYPE_TEXT -> { // 文字
                createRightButtonTypeText(mRightSecondButton, rightSecondButtonText)
            }
            RIGHT_BUTTON_TYPE_ICON -> { // 图标
                createActionTypeIcon(mRightSecondButton, null)
            }
            RIGHT_BUTTON_TYPE_BUTTON -> { // 按钮
                createRightButtonTypeButton(mRightSecondButton, rightSecondButtonText)
            }
            else -> null
        }
        if (child != null) {
            mRightSecondButton.removeAllViews()
            mRightSecondButton.addView(child)
            mRightSecondButton.visibility = View.VISIBLE
            updateRightSecondButtonTextColor()
            updateRightSecondButtonBackgroundColor()
            updateRightSecondButtonIcon()
            updateRightSecondButtonStatus()
        }
    }

    private fun updateRightSecondButtonTextColor() {
        when (rightSecondButtonType) {
            RIGHT_BUTTON_TYPE_TEXT -> {
                updateChildTextColor(mRightSecondButton, animator.rightSecondButtonColor)
            }
            RIGHT_BUTTON_TYPE_BUTTON -> {
                updateChildTextColor(mRightSecondButton, rightButtonPrimaryTextColor)
            }
        }
    }

    private fun updateRightSecondButtonBackgroundColor() {
        when (rightSecondButtonType) {
            RIGHT_BUTTON_TYPE_BUTTON -> {
                updateChildBackground(mRightSecondButton, rightButtonPrimaryBgColor)
            }
        }
    }

    private fun updateRightSecondButtonIcon() {
        updateChildImageIcon(mRightSecondButton, animator.rightSecondButtonIcon)
    }

    private fun updateRightSecondButtonHide(hide: Boolean) {
        mRightSecondButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun updateRightSecondButtonStatus() {
        updateChildEnabled(mRightSecondButton, rightSecondButtonStatus == RIGHT_BUTTON_STATUS_ENABLED)
    }

    private fun updateRightFirstButtonAlpha(alpha: Float) {
        mRightFirstButton.alpha = alpha
    }

    // endregion

    // region rightButtonPrimary
    private fun updateRightButtonTextColor() {
        // The primary color is shared, so both right buttons are refreshed.
        updateRightFirstButtonTextColor()
        updateRightSecondButtonTextColor()
    }

    private fun updateRightButtonBackgroundColor() {
        updateRightFirstButtonBackgroundColor()
        updateRightSecondButtonBackgroundColor()
    }

    // endregion

    // region create view
    private fun createRightButtonTypeText(parent: FrameLayout, text: CharSequence): TextView {
        // Inflated with the container as parent for its layout params only; the type update adds
        // it after removeAllViews.
        return LayoutInflater.from(context).inflate(R.layout.broker_widget_top_app_bar_right_text, parent, false)
            .let { it as TextView }.also {
                it.text = text
            }
    }

    private fun createRightButtonTypeButton(parent: FrameLayout, text: CharSequence): TextView {
        return LayoutInflater.from(context).inflate(R.layout.broker_widget_top_app_bar_right_button, parent, false)
            .let { it as TextView }.also {
                it.text = text
            }
    }

    private fun createActionTypeIcon(parent: FrameLayout, drawable: Drawable?): ImageView {
        return LayoutInflater.from(context).inflate(R.layout.broker_widget_top_app_bar_right_icon, parent, false)
            .let { it as ImageView }.also {
                it.setImageDrawable(drawable)
            }
    }

    // endregion

    // region button common
    private fun updateRightFirstButtonText(text: CharSequence) {
        updateChildText(mRightFirstButton, text)
    }

    private fun updateRightSecondButtonText(text: CharSequence) {
        updateChildText(mRightSecondButton, text)
    }

    // endregion

    // region animation

    private fun updateAnimation() {
        // A fresh animator starts at percent 0, and the views are not repainted until the next
        // offset or lucency change.
        animator = if (backgroundAnimated) {
            DefaultAnimationAnimator(this, scrollChangedStartValue, scrollChangedEndValue, false)
        } else {
            NoAnimationAnimator(this)
        }
    }

    // endregion



    private fun updateChildText(parent: ViewGroup, text: CharSequence) {
        // Each child helper acts only on the container's first child, and only when that child's
        // type matches; anything else is left alone.
        if (parent.childCount > 0) {
            val child = parent.getChildAt(0)
            if (child is TextView) {
                child.text = text
            }
        }
    }

    private fun updateChildEnabled(parent: ViewGroup, enable: Boolean) {
        if (parent.childCount > 0) {
            val child = parent.getChildAt(0)
            if (child is TextView) {
                child.isEnabled = enable
            }
        }
    }

    private fun updateChildTextColor(parent: ViewGroup, color: ColorStateList?) {
        if (parent.childCount > 0) {
            val child = parent.getChildAt(0)
            if (child is TextView) {
                child.setTextColor(color)
            }
        }
    }

    private fun updateChildBackground(parent: ViewGroup, drawable: Drawable?) {
        if (parent.childCount > 0) {
            // Any view accepts a background, so no type check is made.
            parent.getChildAt(0)?.background = drawable
        }
    }

    private fun updateChildImageIcon(parent: ViewGroup, drawable: Drawable?) {
        if (parent.childCount > 0) {
            val child = parent.getChildAt(0)
            if (child is ImageView) {
                child.setImageDrawable(drawable)
            }
        }
    }

    private fun updateBackground() {
        // Both values come from the animator, so this overwrites any backgroundOpacity set
        // directly. With NoAnimationAnimator the bar returns to alpha 1.
        backgroundOpacity = animator.backgroundOpacity
        super.setBackgroundColor(animator.backgroundColor)
    }

    /**
     * Re-applies every mode-dependent look. Button backgrounds and status do not depend on the
     * mode and are left as they are.
     */
    private fun updateLucencyMode() {
        updateLeftButtonTextColor()
        updateTitleColor()
        updateBackground()
        updateRightFirstButtonTextColor()
        updateRightFirstButtonIcon()
        updateRightSecondButtonTextColor()
        updateRightSecondButtonIcon()
    }

    /**
     * 绑定
     */
    fun setupWithView(view: View) {
        // Generic binding through scrollY. RecyclerView and list views keep scrollY at 0, so they
        // need their own methods below.
        scrollOffsetObserver.observe(view)
    }

    fun setupWithScrollView(scrollView: ScrollView) {
        scrollOffsetObserver.observeScrollView(scrollView)
    }

    fun setupWithNestedScrollView(nestedScrollView: NestedScrollView) {
        scrollOffsetObserver.observeNestedScrollView(nestedScrollView)
    }

    fun setupWithRecyclerView(recycler: RecyclerView) {
        scrollOffsetObserver.observeRecyclerView(recycler)
    }

    fun setupWithListView(listView: AbsListView) {
        scrollOffsetObserver.observeAbsListView(listView)
    }

    fun setupWithAppBarLayout(appBarLayout: AppBarLayout) {
        scrollOffsetObserver.observeAppBarLayout(appBarLayout)
    }

    fun updateOffset(offset: Int) {
        // The animator must take the new offset before updateLucencyMode reads its getters. Every
        // offset repaints, even without a mode change, so the background alpha tracks the scroll.
        animator.onScrollOffsetChanged(offset)
        updateLucencyMode()
    }

    /**
     * 按钮点击
     */
    fun setOnLeftButtonClickListener(listener: OnClickListener) {
        // Replaces the default listener that finishes the Activity.
        mLeftButton.setOnClickListener(listener)
    }

    fun doOnLeftButtonClick(block: () -> Unit) {
        setOnLeftButtonClickListener(OnClickListener { block() })
    }

    fun setOnRightFirstButtonClickListener(listener: OnClickListener) {
        // The listener sits on the container, so it stays in place whichever child the type puts
        // inside.
        mRightFirstButton.setOnClickListener(listener)
    }

    fun doOnRightFirstButtonClick(block: () -> Unit) {
        setOnRightFirstButtonClickListener(OnClickListener { block() })
    }

    fun setOnRightSecondButtonClickListener(listener: OnClickListener) {
        mRightSecondButton.setOnClickListener(listener)
    }

    fun doOnRightSecondButtonClick(block: () -> Unit) {
        setOnRightSecondButtonClickListener(OnClickListener { block() })
    }

    private fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
        return ResourcesCompat.getDrawable(resources, drawableRes, context.theme)
    }

    private fun getColor(@ColorRes colorRes: Int): Int {
        return ResourcesCompat.getColor(resources, colorRes, context.theme)
    }
}
