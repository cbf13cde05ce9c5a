/*
 * Source-only lint constraint over the text, icon and button right-button type constants.
 */
package com.rentafen.broker.widget.topappbar

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Suppress("unused")
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    RIGHT_BUTTON_TYPE_TEXT,
    RIGHT_BUTTON_TYPE_ICON,
    RIGHT_BUTTON_TYPE_BUTTON
)
annotation class RightButtonType
