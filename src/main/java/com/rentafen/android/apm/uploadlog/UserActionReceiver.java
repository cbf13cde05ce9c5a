/*
 * Logs device events it is registered for: battery state at most once per five minutes,
 * network-type changes together with how many connectivity broadcasts preceded them, and any other
 * action by name as a user action.
 */
package com.rentafen.android.apm.uploadlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.rentafen.android.apm.util.NetUtil;

public class UserActionReceiver extends BroadcastReceiver {

    /**
     * Starts at 0, so the first battery broadcast always passes the five-minute check.
     */
    private long lastBatteryChangeTimeStamp = 0;
    private String lastNetworkType = "NONE";
    /**
     * Number of connectivity broadcasts seen with lastNetworkType, counting its first sighting as
     * 1.
     */
    private int lastNetTypeChangeCount = 1;

    /**
     * Seeding with the current type means a first connectivity broadcast that reports the same
     * type is counted rather than logged.
     */
    public UserActionReceiver(Context context) {
        lastNetworkType = NetUtil.getNetType(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
            // Throttles to 300,000 ms: broadcasts at 0 and 5 min 1 ms are handled, one at 4 min is
            // dropped.
            if ((System.currentTimeMillis() - lastBatteryChangeTimeStamp) > 5 * 60 * 1000) {
                lastBatteryChangeTimeStamp = System.currentTimeMillis();
                dealBattery(context, intent);
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            String currentNetworkType = NetUtil.getNetType(context);
            if (LogManager.isDebugEnabled()) {
                Log.i("APM_UPLOAD_LOG", "CONNECTIVITY_CHANGE " + currentNetworkType);
            }
            // Example: seeded WIFI, then WIFI, WIFI, MOBILE raises the count to 3 and then writes
            // "times 3" with MOBILE, resetting the count to 1.
            if (lastNetworkType != null && lastNetworkType.equals(currentNetworkType)) {
                lastNetTypeChangeCount += 1;
            } else {
                LogManager.write(context, "sys_info", intent.getAction(), "times " + lastNetTypeChangeCount, currentNetworkType);
                lastNetworkType = currentNetworkType;
                lastNetTypeChangeCount = 1;
            }
        } else {
            LogManager.write(context, "user_action", intent.getAction());
        }

    }

    /**
     * Each extra is read with a default of -1, so a missing value logs as -1; a missing technology
     * string logs as "null".
     */
    private void dealBattery(Context context, Intent intent) {

        int level = -1;
        int scale = -1;

        int healthIndex = -1;

        int pluged = -1;
        int status = -1;
        int voltage = -1;

        voltage = intent.getIntExtra("voltage", -1);

        healthIndex = intent.getIntExtra("health", -1);

        level = intent.getIntExtra("level", -1);
        scale = intent.getIntExtra("scale", -1);

        pluged = intent.getIntExtra("plugged", -1);
        status = intent.getIntExtra("status", -1);

        LogManager.write(context, "sys_info", "battery voltage = " + voltage + " technology = "
                + intent.getStringExtra("technology") + " temperature = " + intent.getIntExtra("temperature", -1)
                + " level = " + level + " scale = " + scale + " health = " + healthIndex
                + " pluged = " + pluged + " status = " + status);
    }
}
