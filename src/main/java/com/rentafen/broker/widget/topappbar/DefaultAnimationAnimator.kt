/*
 * Maps a scroll offset to an eased fraction between the bar's start and end values and derives the
 * bar's look from it. Lucency mode applies at fraction 0, default colors and icons apply
 * otherwise, and the background alpha or opacity follows the fraction. TopAppBar passes each
 * offset to onScrollOffsetChanged and then reads every property, so percent is always updated
 * before the getters run. Each offset also switches the status bar icons of the hosting Activity.
 */
package com.rentafen.broker.widget.topappbar

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import com.rentafen.broker.widget.animation.Bezier
import com.rentafen.broker.widget.statusbar.StatusBarCompat

internal class DefaultAnimationAnimator(
    private val tab: TopAppBar,
    private val scrollChangedStartValue: Float,
    private val scrollChangedEndValue: Float,
    private val inverseAnimation: Boolean,
) : TopAppBar.Animator {

    private var percent = 0f
    private val distance = scrollChangedEndValue - scrollChangedStartValue

    override fun onScrollOffsetChanged(offset: Int) {
        // coerceIn requires start <= end. Example: start 0, end 200 and offset 50 give p = 0.25,
        // while offsets below 0 or above 200 clamp p to 0 or 1. With inverseAnimation, the eased
        // input becomes 1 - p.
        val p = (coerceOffset(offset) - scrollChangedStartValue) / distance
        percent = if (inverseAnimation) {
            Bezier.ease(1 - p)
        } else {
            Bezier.ease(p)
        }
        // When only the background color animates, lucency mode is left as it was set, so colors
        // and icons stay put.
        if (!tab.animateBackgroundColorOnly) {
            tab.isLucencyMode = percent == 0f
        }
        val activity: Activity? = tab.getContext() as? Activity
        // Only an Activity context can drive the status bar; other contexts skip this step.
        if (activity != null) {
            if (tab.isLucencyMode) {
                StatusBarCompat.cancelLightStatusBar(activity)
            } else {
                StatusBarCompat.changeToLightStatusBar(activity)
            }
        }
    }

    private fun coerceOffset(offset: Int): Float {
        return offset
            .toFloat()
            .coerceIn(scrollChangedStartValue, scrollChangedEndValue)
    }

    override val leftButtonColor: ColorStateList? get() {
        return if (tab.isLucencyMode) {
            tab.leftButtonLucencyColor
        } else {
            tab.leftButtonDefaultColor
        }
    }

    override val titleColor: Int get() {
        return if (tab.isLucencyMode) {
            tab.titleLucencyColor
        } else {
            tab.titleDefaultColor
        }
    }

    override val rightFirstButtonColor: ColorStateList? get() {
        return if (tab.isLucencyMode) {
            tab.rightFirstButtonLucencyColor
        } else {
            tab.rightFirstButtonDefaultColor
        }
    }

    override val rightFirstButtonIcon: Drawable? get() {
        return if (tab.isLucencyMode) {
            tab.rightFirstButtonLucencyIcon
        } else {
            tab.rightFirstButtonDefaultIcon
        }
    }

    override val rightSecondButtonColor: ColorStateList? get() {
        return if (tab.isLucencyMode) {
            tab.rightSecondButtonLucencyColor
        } else {
            tab.rightSecondButtonDefaultColor
        }
    }

    override val rightSecondButtonIcon: Drawable? get() {
        return if (tab.isLucencyMode) {
            tab.rightSecondButtonLucencyIcon
        } else {
            tab.rightSecondButtonDefaultIcon
        }
    }

    override val backgroundColor: Int get() {
        return if (tab.animateBackgroundColorOnly) {
            // Example: percent 0.5 gives alpha (0.5 * 255).toInt() = 127 on the stored background
            // color.
            ColorUtils.setAlphaComponent(tab.getBackgroundColor(), (percent * 255).toInt())
        } else {
            if (tab.isLucencyMode) {
                Color.TRANSPARENT
            } else {
                tab.getBackgroundColor()
            }
        }
    }

    override val backgroundOpacity: Float get() {
        return if (tab.animateBackgroundColorOnly) {
            0f
        } else {
            if (tab.isLucencyMode) {
                0f
            } else {
                // TopAppBar stores opacity inverted. Percent 0.4 gives 0.6 here, and the view
                // alpha becomes 1 - 0.6 = 0.4, so the bar fades in as percent rises.
                1 - percent
            }
        }
    }
}
