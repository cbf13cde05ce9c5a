package com.dortefen.wbpush;

import android.util.Log;

import com.dortefen.wbpush.logger.ILogger;

/**
 * The SDK's log: silent unless PushConfig enables it, and written to the configured ILogger when one
 * is set, else to logcat.
 */
public final class PLog {
    /**
     * Volatile because initPush sets these and any thread reads them.
     */
    public static volatile boolean enabled;
    public static volatile ILogger logger;

    public static void d(String tag, String msg) {
        // When logging is disabled nothing is written at all, not even errors.
        if (!enabled) return;
        if (logger != null) logger.d(tag, msg);
        else Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (!enabled) return;
        if (logger != null) logger.e(tag, msg);
        else Log.e(tag, String.valueOf(msg));
    }
}
