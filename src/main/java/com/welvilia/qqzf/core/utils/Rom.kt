package com.welvilia.qqzf.core.utils

import android.os.Build

/**
 * Which vendor's system the phone runs.
 */
object Rom {
    /** MIUI, Xiaomi's system, where the app registers with Xiaomi's push (MiPush). */
    fun isMiui(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
