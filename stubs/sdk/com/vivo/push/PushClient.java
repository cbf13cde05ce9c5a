/*
 * Stand-in for the vivo push SDK (not served by any registry). The push service exists only on vivo
 * phones: elsewhere isSupport() is false and turnOnPush answers 101 (not supported). On a vivo phone
 * the client registers once and keeps its registration id across starts.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /** The app must name its vivo app id and api key in the manifest's meta-data. */
    public void checkManifest() throws VivoPushException {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta == null || meta.get("com.vivo.push.app_id") == null || meta.get("com.vivo.push.api_key") == null) {
                throw new VivoPushException("com.vivo.push.app_id or com.vivo.push.api_key is missing in the manifest");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.toString());
        }
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!isSupport()) {
            listener.onStateChanged(101);
        } else if (!initialized) {
            listener.onStateChanged(102);
        } else {
            if (getRegId() == null) {
                prefs().edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).commit();
            }
            listener.onStateChanged(0);
        }
    }

    public String getRegId() {
        return prefs().getString("reg_id", null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
    }
}
