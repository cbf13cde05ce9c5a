/*
 * Static animator that TopAppBar installs by default and whenever backgroundAnimated is false.
 * Each getter reads the bar's current default value on every call, so later setter changes show
 * through, and lucency mode plays no part in its choices.
 */
package com.rentafen.broker.widget.topappbar

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * Always uses the default colours and icons, with full opacity (0, as the bar keeps
 * opacity inverted) and scroll changes ignored.
 */
internal class NoAnimationAnimator(
    private val tab: TopAppBar,
) : TopAppBar.Animator {

    override val leftButtonColor: ColorStateList? get() {
        return tab.leftButtonDefaultColor
    }

    override val titleColor: Int get() {
        return tab.titleDefaultColor
    }

    override val rightFirstButtonColor: ColorStateList? get() {
        return tab.rightFirstButtonDefaultColor
    }

    override val rightFirstButtonIcon: Drawable? get() {
        return tab.rightFirstButtonDefaultIcon
    }

    override val rightSecondButtonColor: ColorStateList? get() {
        return tab.rightSecondButtonDefaultColor
    }

    override val rightSecondButtonIcon: Drawable? get() {
        return tab.rightSecondButtonDefaultIcon
    }

    /**
     * Returns the stored color unchanged, with no alpha applied.
     */
    override val backgroundColor: Int get() {
        return tab.getBackgroundColor()
    }

    override val backgroundOpacity: Float get() {
        return 0f
    }

    override fun onScrollOffsetChanged(offset: Int) = Unit
}
