package com.dortefen.wbpush.logger;

/**
 * Set on PushConfig to receive the SDK's log lines in place of logcat.
 */
public interface ILogger {
    /**
     * Each call passes one log line and the tag it was logged under.
     */
    void d(String tag, String msg);

    void e(String tag, String msg);
}
