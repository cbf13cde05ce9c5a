/*
 * Source-only lint constraint over the push/pop and present/dismiss transition constants that
 * transitionAnimation takes.
 */
package com.rentafen.broker.widget.topappbar

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Suppress("unused")
@Retention(AnnotationRetention.SOURCE)
@IntDef(TRANSITION_ANIMATION_PUSH_POP, TRANSITION_ANIMATION_PRESENT_DISMISS)
annotation class TransitionAnimation
