/*
 * Posts Runnables to the main thread through one lazily created Handler, held by a lazily created
 * private instance. post and postDelayed queue work on the main Looper, and removeAllRun drops
 * everything still pending on that Handler.
 */
package com.welvilia.qqzf.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * handler相关处理
 */
public final class HandlerUtils {

    private HandlerUtils() {

    }

    private static HandlerUtils INSTANCE;

    private static HandlerUtils get() {
        if (INSTANCE == null)
            INSTANCE = new HandlerUtils();
        return INSTANCE;
    }

    private Handler handler;

    private Handler handler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void post(Runnable r) {
        HandlerUtils.get().handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HandlerUtils.get().handler().postDelayed(r, delayMillis);
    }

    public static void removeAllRun() {
        // A null token removes all callbacks and messages of this Handler only, not those posted
        // by other Handlers on the main Looper.
        HandlerUtils.get().handler().removeCallbacksAndMessages(null);
    }
}
