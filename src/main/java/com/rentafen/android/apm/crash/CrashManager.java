/*
 * Installs CrashHandler as the process-wide default uncaught-exception handler, wrapping the one
 * already set. The static flag makes every later init call do nothing.
 */
package com.rentafen.android.apm.crash;

import android.content.Context;

public class CrashManager {
    private static boolean hasInited = false;

    public CrashManager() {
    }

    public static void init(Context context) {
        if (!hasInited) {
            Thread.UncaughtExceptionHandler oldHandle = Thread.getDefaultUncaughtExceptionHandler();
            CrashHandler handler = new CrashHandler(context, oldHandle);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        hasInited = true;
    }
}
