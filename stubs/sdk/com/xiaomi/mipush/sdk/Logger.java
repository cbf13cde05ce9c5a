/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry): holds the app's logger for the SDK.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        newLogger.setTag("MiPush");
    }
}
