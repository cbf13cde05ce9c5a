/*
 * Stand-in for the Honor push SDK (not served by any registry). The push service exists only on
 * Honor phones (checkSupportHonorPush); elsewhere every request fails with "not supported". There
 * the token is kept across starts, and the notification centre status says whether the app may post
 * notifications.
 */
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.UUID;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInitToken) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null || !checkSupportHonorPush(context)) {
            callback.onFailure(8001, "not supported");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("honor_push_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        callback.onSuccess(token);
    }

    public void getNotificationCenterStatus(HonorPushCallback<Boolean> callback) {
        if (context == null || !checkSupportHonorPush(context)) {
            callback.onFailure(8001, "not supported");
            return;
        }
        callback.onSuccess(NotificationManagerCompat.from(context).areNotificationsEnabled());
    }
}
