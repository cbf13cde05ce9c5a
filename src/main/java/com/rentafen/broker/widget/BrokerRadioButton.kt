/*
 * Radio button whose indicator is a state list of checkbox images, placed as the left compound
 * drawable instead of in the standard button slot. initialize reads the check tint and text
 * colour, then builds the indicator, which captures mCheckedColor at that moment. The indicator
 * gets explicit bounds, and the background is cleared.
 */
package com.rentafen.broker.widget

import android.content.Context
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import com.dortefen.house.unify.utils.UIUtils

open class BrokerRadioButton : androidx.appcompat.widget.AppCompatRadioButton {

    private var mCheckedColor: Int = Color.RED

    constructor(context: Context) : super(context) {
        initialize(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs, defStyleAttr)
    }

    /**
     * Missing attributes fall back to brokerPrimaryColor for the tint and brokerNormalTextColor
     * for the text.
     */
    private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.BrokerRadioButton,
                defStyleAttr,
                0
        )
        mCheckedColor = typedArray.getColor(
                R.styleable.BrokerRadioButton_checkColor,
                getColor(R.color.brokerPrimaryColor)
        )
        val textColor = typedArray.getColor(
                R.styleable.BrokerRadioButton_android_textColor,
                getColor(R.color.brokerNormalTextColor)
        )
        typedArray.recycle()

        gravity = Gravity.CENTER_VERTICAL
        // Must run after mCheckedColor is read, because the checked states keep the tint they were
        // built with.
        setButtonDrawable(createButtonDrawable())
        compoundDrawablePadding = UIUtils.dp2px(8)

        setBackgroundColor(Color.TRANSPARENT)
        setTextColor(textColor)
    }

    /**
     * Any button drawable goes to the left compound slot, so it needs bounds set first; null
     * clears all four slots.
     */
    override fun setButtonDrawable(drawable: Drawable?) {
        setCompoundDrawables(drawable, null, null, null)
    }

    protected fun createButtonDrawable(): Drawable? {
        val drawable = StateListDrawable()

        // The first matching state set wins, so entries run from checked and enabled, to checked,
        // to enabled, to the empty set that matches anything; mutate keeps the tint and alpha off
        // other users of the resource.
        drawable.addState(
                intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                getDrawable(R.drawable.comm_checkbox_checked).mutate()
                        .apply { colorFilter = getCheckedColorFilter() }
        )
        drawable.addState(
                intArrayOf(android.R.attr.state_checked),
                getDrawable(R.drawable.comm_checkbox_checked).mutate()
                        .apply {
                            colorFilter = getCheckedColorFilter()
                            // A disabled checked box shows the tinted check at 51 of 255 alpha.
                            alpha = (255 * 0.2).toInt()
                        }
        )
        drawable.addState(
                intArrayOf(android.R.attr.state_enabled),
                getDrawable(R.drawable.comm_checkbox_normal)
        )
        drawable.addState(
                intArrayOf(),
                getDrawable(R.drawable.comm_checkbox_normal_disable)
        )
        drawable.setBounds(0, 0, UIUtils.dp2px(18), UIUtils.dp2px(18))

        return drawable
    }

    private fun getCheckedColorFilter(): ColorFilter {
        // SRC_ATOP paints the colour over the image's opaque pixels only, keeping its shape.
        return PorterDuffColorFilter(mCheckedColor, PorterDuff.Mode.SRC_ATOP)
    }

    private fun getDrawable(@DrawableRes id: Int): Drawable {
        return ResourcesCompat.getDrawable(resources, id, context.theme)!!
    }

    private fun getColor(@ColorRes id: Int): Int {
        return ResourcesCompat.getColor(resources, id, context.theme)
    }
}
