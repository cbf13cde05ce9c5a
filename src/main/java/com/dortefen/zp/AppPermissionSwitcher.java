package com.dortefen.zp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.welvilia.qqzf.core.utils.GpsUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * What the cached identifier proxies in com.dortefen.permission share: the context their caches live in
 * (set at the start), how long a cached identifier stays valid, and objects (dates, byte arrays) kept in
 * SharedPreferences.
 */
public class AppPermissionSwitcher {
    /**
     * Must be set before readObject, saveObject or isLocationEnable is called, since each of them
     * reads it.
     */
    public static Context context;

    /** Milliseconds after which a cached identifier is read again; compared with {@link #computeTime}. */
    public static long invalidTime = 24 * 60 * 60 * 1000L;

    /** The serialized object stored under key in the prefs file, or null when none (or unreadable). */
    public static Object readObject(String prefs, String key) {
        // Values are written by saveObject as Base64 without line breaks. A stored class that no
        // longer deserializes yields null.
        String data = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, null);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The object must be Serializable. If writing fails, nothing is stored and the old value
     * stays. commit writes synchronously.
     */
    public static void saveObject(Object object, String prefs, String key) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (Exception e) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
    }

    /** Milliseconds from one date to the other. */
    public static long computeTime(Date from, Date to) {
        // Negative when to is before from; e.g. an hour earlier gives -3600000.
        return to.getTime() - from.getTime();
    }

    public static boolean isLocationEnable() {
        return GpsUtils.isOpen(context);
    }
}
