/*
 * Formats millisecond times in the device's default time zone as digit-only, fixed-width text, so
 * string order matches time order. Each call creates a new SimpleDateFormat, because that class
 * keeps mutable state.
 */
package com.rentafen.android.apm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local date texts: sortable and safe in file names.
 */
public class DateUtil {

    public static String getDateTime() {
        return getDateTime(System.currentTimeMillis());
    }

    public static String getDateTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(millis));
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
