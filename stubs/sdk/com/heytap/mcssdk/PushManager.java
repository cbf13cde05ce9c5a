/*
 * Stand-in for the Heytap (OPPO) push SDK, mcssdk (not served by any registry). The push service
 * exists only on OPPO, realme and OnePlus phones (isSupportPush); there, register keeps one
 * registration id across starts and answers through the PushCallback, which later requests answer
 * too. The notification status is 0 while the app may post notifications, else 1.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.Arrays;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return Arrays.asList("oppo", "realme", "oneplus").contains(Build.MANUFACTURER.toLowerCase());
    }

    /**
     * This stub returns fixed text, unlike the SDK, which returns its own version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        if (!isSupportPush(context)) {
            callback.onRegister(-1, "push service not supported");
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(-2, "appKey or appSecret is empty");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("register_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("register_id", id).commit();
        }
        callback.onRegister(0, id);
    }

    public void getNotificationStatus() {
        if (callback != null) {
            callback.onGetNotificationStatus(0, NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : 1);
        }
    }
}
