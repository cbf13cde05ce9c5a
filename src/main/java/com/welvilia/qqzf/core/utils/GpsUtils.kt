package com.welvilia.qqzf.core.utils

import android.content.Context

fun Context.isOpenGps(): Boolean {
    // Thin extension so callers can write context.isOpenGps() instead of calling GpsUtils
    // directly.
    return GpsUtils.isOpen(this)
}
