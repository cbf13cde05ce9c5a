package com.welvilia.qqzf.core.utils

import android.content.Context
import android.location.LocationManager

fun Context.isOpenGps(): Boolean {
    // Thin extension so callers can write context.isOpenGps() instead of calling GpsUtils
    // directly.
    return GpsUtils.isOpen(this)
}

object GpsUtils {
    /** Location is on when the GPS or the network provider is enabled. */
    @JvmStatic
    fun isOpen(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
