/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry). The push service exists only on
 * Xiaomi phones; there, registerPush keeps one registration id across starts and delivers it to the
 * app's PushMessageReceiver, as the service does. Elsewhere the registration fails (code 70000001).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage answer;
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer = new MiPushCommandMessage(70000001L, null);
        } else {
            SharedPreferences prefs = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
            String regId = prefs.getString("reg_id", null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("reg_id", regId).commit();
            }
            answer = new MiPushCommandMessage(0L, regId);
        }
        if (Logger.logger != null) Logger.logger.log("registerPush result " + answer.getResultCode());
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra("message", answer));
    }
}
