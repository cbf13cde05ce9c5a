/*
 * Static helpers used across the SDK. They cover Android log calls tagged under a WMDA prefix, a
 * wall clock for event times and a monotonic clock for durations, and random ids. They also read
 * the app version, network type, operator, screen size and device identifiers. Every reader except
 * getResolution catches exceptions and returns a fixed fallback, so callers can put the result
 * straight into a message field.
 */
package com.dortefen.wmda.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.UUID;

/**
 * The SDK's log, clock, id and device helpers. A device value that can't be read (no permission,
 * no service) is "".
 */
public class Logger {
    /** When set, every resumed, visible fragment counts as a page, not only the tracked ones. */
    public static boolean trackAllFragments;

    public static void debug(String tag, String msg) {
        // Tags are prefixed, so tag "AppContextHolder" logs as "WMDA.AppContextHolder".
        Log.d("WMDA." + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e("WMDA." + tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e("WMDA." + tag, msg, t);
    }

    public static long getCurrentTimeMillis() {
        // Wall-clock time, used for event timestamps; unlike now(), it can jump when the device
        // clock is changed.
        return System.currentTimeMillis();
    }

    /** A monotonic time for measuring how long something took. */
    public static long now() {
        // elapsedRealtime counts from boot, including deep sleep, and is not affected by changes
        // to the clock.
        return SystemClock.elapsedRealtime();
    }

    public static void logElapsed(String tag, String operation, long start) {
        // start must come from now(); with start 1000 and now() at 1250, it logs "upload took
        // 250ms" for operation "upload".
        debug(tag, operation + " took " + (now() - start) + "ms");
    }

    public static String generateId() {
        // A random UUID's 36 characters minus its four hyphens leave 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The page id of events that happen on no known page. */
    public static String getDefaultPageId() {
        return "-1";
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The network in use: "wifi", the mobile network's type (e.g. "lte"), or "none". */
    public static String getApn(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
            String subtype = info.getSubtypeName();
            // A mobile network reports its subtype name, so "LTE" becomes "lte"; if the subtype is
            // empty, the type name is lower-cased instead.
            return (subtype == null || subtype.isEmpty() ? info.getTypeName() : subtype).toLowerCase();
        } catch (Exception e) {
            return "none";
        }
    }

    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getResolution(Context context) {
        // Unlike the other readers, this has no try. Width comes first in the current orientation,
        // so a portrait screen gives "1080*1920".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException without the phone-state permission; the catch
            // below turns that into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
