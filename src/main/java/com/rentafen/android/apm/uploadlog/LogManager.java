/*
 * All logger state lives in static fields. These are the identity values copied by init, a bounded
 * queue of LogEntity records handed to a Writer, and the current file with its FileWriter and open
 * time, which flushLogFile and Sender both act on. On its first call, init prepares the cache file
 * before anything else. Only if that succeeds does it build the Writer and Sender, start them on a
 * two-thread pool and register UserActionReceiver for battery, connectivity, screen and unlock
 * broadcasts. Setters such as setUserId and setForceStopWrite change behaviour at any time
 * afterwards.
 */
package com.rentafen.android.apm.uploadlog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.rentafen.android.apm.util.DateUtil;
import com.dortefen.wblog.WLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Static log facade. Entries go out through WLog as JSON and, through the Writer thread, to a local
 * file under cacheDir/bizlog that is kept open for appending and rolled into timestamped files that
 * the Sender thread uploads.
 */
public class LogManager {
    public static final String TAG_NAME = "APM_UPLOAD_LOG";
    public static final String LOG_FILE_SUFFIX = ".apmbiz.log";
    public static final String LOG_PATH = "bizlog";
    /**
     * Both are computed once when the class loads, so every record from this process shares the
     * same session id and start time.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();
    public static final long START_MILLION_TIME = System.currentTimeMillis();
    public static final String CURRENT_WRITE_FILENAME = "apmlog";
    public static final int MAX_FILE_SIZE = 20480;
    public static final int MAX_UPLOAD_SIZE = 1048576;
    /**
     * 172800 seconds is 48 hours; Sender applies the same value as its age limit for rolled files.
     */
    public static final int DIRECT_REMOVE_SECOND = 172800;
    public static final int FIRST_SLEEP_STEP_SECOND = 15;
    public static final int DAY_SLEEP_STEP_SECOND = 180;
    public static final int NIGHT_SLEEP_STEP_SECOND = 3600;
    public static final int FILE_ROLL_SECOND = 180;
    public static final int MAX_FILE_LOG_SIZE_IN_CACHE = 10485760;
    public static final int MAX_UPLOAD_SIZE_IN_MOBILE_DAY = 1048576;
    /**
     * Capacity is 20 records. write uses offer, so callers never wait on it.
     */
    private static BlockingQueue<LogEntity> buffer = new LinkedBlockingQueue(20);
    private static ExecutorService executorService;
    private static boolean hasInited;
    private static boolean debugEnabled = false;
    private static File logFile;
    private static FileWriter logFileWriter;
    private static Writer writer;
    private static long logFileOpenTime;
    private static String logFilePath;
    private static String appName = "";
    private static String deviceId;
    private static String userId = "";
    private static int versionCode;
    private static String version = "";
    private static Context context;
    private static Sender sender;
    private static Map<String, String> params;
    private static boolean forceStopWrite;
    private static int CUSTOM_SLEEP_STEP_SECOND = 0;

    public LogManager() {
    }

    /**
     * A value of 0 or less leaves Sender's daytime default of 180 seconds. A positive value
     * replaces it outside 00:00–06:59, but never the 15-second first sleep or the 3600-second
     * night sleep.
     */
    public static void setCustomSleepStepSecond(int second) {
        CUSTOM_SLEEP_STEP_SECOND = second;
    }

    public static long getLogFileOpenTime() {
        return logFileOpenTime;
    }

    public static int getCustomSleepStepSecond() {
        return CUSTOM_SLEEP_STEP_SECOND;
    }

    public static void setForceStopWrite(boolean enable) {
        forceStopWrite = enable;
    }

    public static void setUserId(String userId) {
        LogManager.userId = userId;
    }

    /**
     * Identity fields are overwritten on every call, but the cache file, threads and receiver are
     * set up only on the first. If initCacheDir fails (a null context makes it fail), hasInited is
     * still set, so later calls do not retry and no workers or receiver start.
     */
    public static void init(InitParams initParams) {
        deviceId = initParams.deviceId;
        userId = initParams.userId;
        context = initParams.context;
        version = initParams.version;
        versionCode = initParams.versionCode;
        appName = initParams.appName;
        // Replacing null with an empty HashMap means getParams never returns null once init has
        // run.
        if (initParams.params == null) {
            params = new HashMap();
        } else {
            params = initParams.params;
        }

        if (!hasInited) {
            boolean result = initCacheDir(context);
            if (!result) {
                hasInited = true;
                return;
            }

            writer = new Writer(buffer);
            sender = new Sender(context);
            executorService = Executors.newFixedThreadPool(2);
            executorService.execute(writer);
            executorService.execute(sender);
            registerBroadcast(context);
            write(context, "inner_log", new String[]{"init LogManager success cache dir " + context.getCacheDir().getAbsolutePath()});
        }

        hasInited = true;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnabled = enable;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    private static void registerBroadcast(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new UserActionReceiver(context), intentFilter);
    }

    /**
     * Creates cacheDir/bizlog and the file "apmlog" in it, then opens that file for appending and
     * records the open time. Any exception makes it return false.
     */
    public static boolean initCacheDir(Context context) {
        try {
            String dirPath = context.getCacheDir().getAbsolutePath() + "/" + "bizlog";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }

            String currentWritePath = dir + "/" + "apmlog";
            logFile = new File(currentWritePath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            logFilePath = logFile.getAbsolutePath();
            logFileWriter = new FileWriter(logFile, true);
            logFileOpenTime = System.currentTimeMillis();
            // Data left from an earlier run is rolled away at once. For example, 500 bytes already
            // in apmlog become apmlog.<date-time>.apmbiz.log, and the session starts on an empty
            // file.
            if (logFile.length() > 0L) {
                flushLogFile();
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static FileWriter getLogFileWriter() {
        return logFileWriter;
    }

    public static File getLogFile() {
        return logFile;
    }

    /**
     * Does nothing when no writer is open. A close error is ignored so the rename is still tried.
     * A new writer is opened only after a successful rename, and if opening it fails, both
     * logFileWriter and logFile are cleared.
     */
    public static void flushLogFile() {
        if (logFileWriter != null) {
            try {
                logFileWriter.close();
            } catch (IOException e) {
            }

            // The rolled name ends with LOG_FILE_SUFFIX, which is the suffix Sender filters on.
            File oldFile = new File(logFilePath + "." + DateUtil.getDateTime() + ".apmbiz.log");
            if (logFile.renameTo(oldFile)) {
                if (isDebugEnabled()) {
                    Log.i("APM_UPLOAD_LOG", "roll a new file " + oldFile.getAbsolutePath());
                }

                try {
                    // Opened without append; after the rename nothing exists at this path, so a
                    // new empty file is created.
                    logFileWriter = new FileWriter(logFilePath);
                    logFileOpenTime = System.currentTimeMillis();
                } catch (Exception e) {
                    logFileWriter = null;
                    logFile = null;
                }

            }
        }
    }

    /**
     * The varargs array is serialised as a JSON array of strings, e.g. ["a","b"]. The record is also
     * queued for the Writer (dropped when the queue is full, or once Sender has stopped writing).
     */
    public static void write(Context context, String logType, String... logBody) {
        // WLog receives the JSON before the forceStopWrite check, so it still gets every record
        // after file writing has been stopped.
        String json = JSON.toJSONString(logBody);
        WLog.i(logType, json);
        if (forceStopWrite) {
            return;
        }
        LogEntity logEntity = new LogEntity();
        logEntity.timestamp = System.currentTimeMillis();
        logEntity.logType = logType;
        // A null context is allowed and leaves contextClass empty.
        logEntity.contextClass = context == null ? "" : context.getClass().getName();
        logEntity.threadName = Thread.currentThread().getName();
        logEntity.logBody = logBody;
        buffer.offer(logEntity);
    }

    /**
     * These are static fields on Uploader, so the change applies to every Uploader instance,
     * including the one Sender holds.
     */
    public static void setUploadApi(String baseApi, String apiPath) {
        Uploader.API_PATH = apiPath;
        Uploader.BASE_API = baseApi;
    }

    public static String getAppName() {
        return appName;
    }

    public static Map<String, String> getParams() {
        return params;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getUserId() {
        return userId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersion() {
        return version;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * deviceId and context have no defaults. Each other field defaults to an empty string, zero or
     * null, and a null params is replaced in init.
     */
    public static class InitParams {
        public String appName = "";
        public String deviceId;
        public String userId = "";
        public Context context;
        public String version = "";
        public int versionCode = 0;
        public Map<String, String> params;

        public InitParams() {
        }
    }
}
