/*
 * Source-only lint constraint over the four left-button type constants declared with TopAppBar.
 */
package com.rentafen.broker.widget.topappbar

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Suppress("unused")
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    LEFT_BUTTON_TYPE_UP,
    LEFT_BUTTON_TYPE_BACK,
    LEFT_BUTTON_TYPE_CANCEL,
    LEFT_BUTTON_TYPE_CLOSE
)
annotation class NavigationType
