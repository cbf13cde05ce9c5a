/*
 * Source-only lint constraint over the enabled and disabled right-button status constants.
 */
package com.rentafen.broker.widget.topappbar

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Suppress("unused")
@Retention(AnnotationRetention.SOURCE)
@IntDef(RIGHT_BUTTON_STATUS_ENABLED, RIGHT_BUTTON_STATUS_DISABLED)
annotation class RightButtonStatus
