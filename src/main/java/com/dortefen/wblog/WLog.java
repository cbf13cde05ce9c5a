package com.dortefen.wblog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rentafen.android.apm.util.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The app's log. Each line goes to logcat and, once {@link #init} has run, is appended to the day's
 * file under filesDir/wlog, with the users that a log command bound (see command.CmdHandler).
 */
public class WLog {
    private static final String TAG = "WLog";
    private static File logDir;
    /**
     * Empty until a bind command, so lines show "[]".
     */
    private static String boundUsers = "";

    public static synchronized void init(Context context) {
        File dir = new File(context.getFilesDir(), "wlog");
        // If the directory can't be made, logDir stays null and lines go to logcat only.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "can't create " + dir);
            return;
        }
        logDir = dir;
    }

    public static boolean isInit() {
        return logDir != null;
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, "I", tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg);
    }

    /**
     * The users written with every line from now on.
     */
    public static synchronized void bindUsers(List<String> users) {
        // For example, ["u1","u2"] becomes "u1,u2", and each later line carries "[u1,u2]".
        boundUsers = TextUtils.join(",", users);
    }

    /**
     * The day files written so far, oldest first; none before init.
     */
    public static synchronized List<File> getLogFiles() {
        File[] files = logDir == null ? null : logDir.listFiles();
        if (files == null) {
            return Arrays.asList();
        }
        // Day files are named from DateUtil.getDate, so this orders them by that string.
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    /**
     * Synchronized with init and bindUsers, so each line sees one logDir and one user list, and
     * lines from different threads are not interleaved in the file.
     */
    private static synchronized void write(int priority, String level, String tag, String msg) {
        // String.valueOf turns a null tag or message into "null" before it reaches Log.println.
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        if (logDir == null) {
            return;
        }
        // The day file is opened in append mode for each line and closed after it. A failed write
        // is only logged and the line is lost from the file.
        try (FileWriter writer = new FileWriter(new File(logDir, DateUtil.getDate() + ".log"), true)) {
            writer.write(DateUtil.getDateTime() + " " + level + "/" + tag + " [" + boundUsers + "]: " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }
}
