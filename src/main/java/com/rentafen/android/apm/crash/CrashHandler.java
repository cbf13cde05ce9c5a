/*
 * Records an uncaught exception's full stack trace through LogManager as a "crash_log" entry,
 * tagged with the failing thread's name. It then passes the same exception to the default handler
 * that was installed before this one, if there was one, so earlier crash handling still runs.
 */
package com.rentafen.android.apm.crash;

import android.content.Context;

import com.rentafen.android.apm.uploadlog.LogManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler oldHandler;
    private Context context;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler oldHandler) {
        this.oldHandler = oldHandler;
        this.context = context;
    }

    /**
     * The earlier handler runs on every path. After a normal write it runs at the end. If the
     * write throws an Exception, it runs and the method returns. For any other Throwable, it runs
     * and the Throwable is rethrown.
     */
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            LogManager.write(this.context, "crash_log", thread.getName(), this.throwableToString(throwable));
        } catch (Exception e) {
            if (this.oldHandler != null) {
                this.oldHandler.uncaughtException(thread, throwable);
            }
            return;
        } catch (Throwable t) {
            if (this.oldHandler != null) {
                this.oldHandler.uncaughtException(thread, throwable);
            }

            throw t;
        }

        if (this.oldHandler != null) {
            this.oldHandler.uncaughtException(thread, throwable);
        }

    }

    /**
     * printStackTrace into a StringWriter yields the whole multi-line trace, causes included, as
     * one string.
     */
    private String throwableToString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }
}
