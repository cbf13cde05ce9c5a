package com.rentafen.android.apm;

import static org.junit.Assert.assertTrue;

import com.dortefen.wblog.WLog;
import com.rentafen.android.apm.uploadlog.LogManager;
import com.welvilia.qqzf.QqzfApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * The test's app, started and past privacy consent as in a new process: the JVM outlives each
 * test's app, so LogManager's once-a-process set-up is allowed again for this app first, once the
 * threads of the earlier set-up are shut down (its writer would take this app's records).
 */
public final class AppAfterConsent {

    public static QqzfApplication start() throws Exception {
        Field threads = LogManager.class.getDeclaredField("executorService");
        threads.setAccessible(true);
        if (threads.get(null) != null) ((ExecutorService) threads.get(null)).shutdownNow();
        Field inited = LogManager.class.getDeclaredField("hasInited");
        inited.setAccessible(true);
        inited.set(null, false);
        QqzfApplication app = (QqzfApplication) RuntimeEnvironment.getApplication();
        app.onPrivacyAccepted();
        return app;
    }

    /** All that WLog has written to the app's log files. */
    public static String wlogText() throws Exception {
        StringBuilder text = new StringBuilder();
        for (File file : WLog.getLogFiles()) {
            text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        return text.toString();
    }

    /** Waits up to the given seconds for work on other threads. */
    public static void await(int seconds, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
