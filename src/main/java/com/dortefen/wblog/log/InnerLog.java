package com.dortefen.wblog.log;

import android.util.Log;

/**
 * The log library's own messages about itself: logcat only, never the app's log files.
 */
public class InnerLog {

    /**
     * Goes only to logcat, so these messages never end up in the uploaded files.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
