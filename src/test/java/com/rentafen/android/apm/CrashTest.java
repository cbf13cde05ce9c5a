/*
 * Checks the crash handler the app installs as the default. An exception thrown on a named thread
 * must be written to the WLog files as a crash_log entry with the thread name, the message and the
 * stack, and then be passed on to the handler CrashHandler held before it. That held handler is
 * swapped by reflection for one that records what it receives, and is put back afterwards.
 */
package com.rentafen.android.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentafen.android.apm.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void anUncaughtExceptionIsRecordedThenReachesThePreviousHandler() throws Exception {
        RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Once the application exists, the JVM-wide default handler is expected to be the app's
        // CrashHandler.
        assertTrue(handler instanceof CrashHandler);
        List<Throwable> previous = new ArrayList<>();
        Field oldHandler = CrashHandler.class.getDeclaredField("oldHandler");
        oldHandler.setAccessible(true);
        Object installedBefore = oldHandler.get(handler);
        // The swap sends the exception into the list instead of into the earlier default handler.
        oldHandler.set(handler, (Thread.UncaughtExceptionHandler) (thread, e) -> previous.add(e));
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker-7");
            worker.start();
            // The uncaught handler runs on the dying thread before it ends, so by the time join
            // returns, both the log record and the list are filled.
            worker.join();
        } finally {
            // Restored in a finally block so that later tests keep the real handler chain.
            oldHandler.set(handler, installedBefore);
        }

        assertEquals(1, previous.size());
        assertEquals("boom", previous.get(0).getMessage());
        String log = AppAfterConsent.wlogText();
        assertTrue(log, log.contains("I/crash_log [") && log.contains("[\"worker-7\",\"java.lang.IllegalStateException: boom"));
        // The logged stack must include this test's frame, since the lambda that throws lives in
        // CrashTest.
        assertTrue(log.contains("at com.rentafen.android.apm.CrashTest"));
    }
}
