package com.dortefen.wbpush.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: one pool for network and storage work, and the main thread for callbacks to the
 * app.
 */
public final class ExecutorUtils {
    private static final ExecutorUtils INSTANCE = new ExecutorUtils();
    /**
     * A cached pool runs each task on an idle or new thread, so a slow request never holds back
     * another one.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();
    /**
     * This is bound to the main looper, so posted runnables run on the UI thread whichever thread
     * posts them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ExecutorUtils getInstance() {
        return INSTANCE;
    }

    public void runOnBackgroundThread(Runnable runnable) {
        background.execute(runnable);
    }

    public void runOnUIThread(Runnable runnable) {
        main.post(runnable);
    }
}
