/*
 * Source-only lint constraint that limits duration arguments to the platform's short and long
 * toast lengths.
 */
package com.rentafen.broker.widget.toast

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(android.widget.Toast.LENGTH_SHORT, android.widget.Toast.LENGTH_LONG)
annotation class ToastDuration
