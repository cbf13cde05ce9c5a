package com.rentafen.broker.widget.topappbar

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * Always uses the default colours and icons, with full opacity and scroll changes ignored.
 */
internal class NoAnimationAnimator(
    private val tab: TopAppBar,
) : TopAppBar.Animator {

    override fun getLeftButtonColor(): ColorStateList? {
        return tab.getLeftButtonDefaultColor()
    }

    override fun getTitleColor(): Int {
        return tab.getTitleDefaultColor()
    }

    override fun getRightFirstButtonColor(): ColorStateList? {
        return tab.getRightFirstButtonDefaultColor()
    }

    override fun getRightFirstButtonIcon(): Drawable? {
        return tab.getRightFirstButtonDefaultIcon()
    }

    override fun getRightSecondButtonColor(): ColorStateList? {
        return tab.getRightSecondButtonDefaultColor()
    }

    override fun getRightSecondButtonIcon(): Drawable? {
        return tab.getRightSecondButtonDefaultIcon()
    }

    override fun getBackgroundColor(): Int {
        return tab.getBackgroundColor()
    }

    override fun getBackgroundOpacity(): Float {
        return 1f
    }

    /**
     * Scroll offsets are ignored, so the bar keeps its default look.
     */
    override fun onScrollOffsetChanged(offset: Int) = Unit
}
