/*
 * Appends e.toString() to the caller's prefix and logs the result as an error.
 */
package com.dortefen.wbpush;

public final class ExceptionLogger {
    public static void logException(Exception e, StringBuilder sb, String tag) {
        sb.append(e.toString());
        PLog.e(tag, sb.toString());
    }
}
