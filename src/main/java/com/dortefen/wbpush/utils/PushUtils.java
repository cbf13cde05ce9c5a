package com.dortefen.wbpush.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dortefen.wbpush.PUtils;
import com.dortefen.wbpush.parameter.bean.DeviceInfo;

import cynetix.MultiInstanceSyncLogic;

/**
 * The SDK's settings and device helpers: the push server's addresses, its preference file, and
 * what it reports about the phone and the app. The meta-data and URL helpers come from PUtils.
 */
public final class PushUtils extends PUtils {
    /** The push server the SDK talks to when the system property "wpush.server" names none. */
    public static final String ONLINE_SERVER = "https://wpush.example";
    public static final String TEST_SERVER = "https://wpush-test.example";
    /** The seed of the values kept encrypted in the preferences: a placeholder, the real seed is not in the code. */
    public static final String ENCRYPT_SEED = "0000000000000000";
    /** MessageInfo.passthrough of a message that the system shows as a notification. */
    public static final int CUSTOMER_MESSAGE_TYPE_NOTIFY = 0;

    /**
     * These are volatile because the app sets them and other threads read them.
     */
    public static volatile boolean NOTIFICATION_CLICKED_JUMP = true;
    public static volatile String MainActivityName;

    public static String GetDeviceID;
    public static String BINDER_TOKEN;
    public static String LIVE_report;
    public static String ARRIVE_report;
    public static String BINDER_USER_LIST;
    public static String UNBINDER_USER_LIST;
    public static String BINDER_ALIAS;
    public static String UNBINDER_ALIAS;

    static {
        // This runs at class load, so the addresses are filled in before any code reads them
        // through this class.
        setOnlineEnvironment(true);
    }

    /**
     * Points the addresses at the online or the test server, or at the server that the system
     * property "wpush.server" names.
     */
    public static void setOnlineEnvironment(boolean online) {
        String base = System.getProperty("wpush.server", online ? ONLINE_SERVER : TEST_SERVER);
        // All eight addresses come from the same base, so one call moves every endpoint together.
        GetDeviceID = base + "/device/register";
        BINDER_TOKEN = base + "/device/token";
        LIVE_report = base + "/device/alive";
        ARRIVE_report = base + "/message/report";
        BINDER_USER_LIST = base + "/user/bind";
        UNBINDER_USER_LIST = base + "/user/unbind";
        BINDER_ALIAS = base + "/alias/bind";
        UNBINDER_ALIAS = base + "/alias/unbind";
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharePreference(Context context) {
        // MODE_MULTI_PROCESS asks Android to reload the file when another process of the app has
        // written it, since the SDK runs in more than one process.
        return context.getSharedPreferences("wpush_sdk", Context.MODE_MULTI_PROCESS);
    }

    public static DeviceInfo getDeviceInfo(Context context, String appId, String pn) {
        // The pn and appId values are stored as given, without checks.
        DeviceInfo info = new DeviceInfo();
        info.brand = Build.BRAND;
        info.devtmodel = Build.MODEL;
        info.osver = Build.VERSION.RELEASE;
        info.appver = getAPPVersionName(context);
        info.pn = pn;
        info.appid = appId;
        return info;
    }

    public static String getAPPVersionName(Context context) {
        try {
            // The versionName may itself be null; only a failed lookup is turned into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getAPPPackageName(Context context) {
        // A null context gives "" instead of an exception.
        return context == null ? "" : context.getPackageName();
    }

    /** True in the app's own process (named after its package), where the vendor channels register. */
    public static boolean isMainProcess(Context context) {
        // A context from another process of the app gives false, since that process's name differs
        // from the package name.
        return context.getPackageName().equals(MultiInstanceSyncLogic.getInstance(context).processName);
    }
}
