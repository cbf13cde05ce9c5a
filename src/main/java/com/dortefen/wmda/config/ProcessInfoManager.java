package com.dortefen.wmda.config;

import android.app.ActivityManager;
import android.content.Context;

import com.dortefen.wmda.manager.AppContextHolder;

import java.util.List;
import java.util.TreeSet;

/**
 * The app's running processes ("pid:name", sorted) as one string. The last one handled is kept in
 * SharedPreferences, so a process of the app that started or died since then (or a restart of the
 * app) shows as a change, on which the main process reloads the config.
 */
public class ProcessInfoManager {
    private static final String SP_NAME = "wmda_process_info";
    private static final ProcessInfoManager instance = new ProcessInfoManager();
    /**
     * This is cached. The first read comes from the preferences, and refreshProcessInfo replaces
     * it.
     */
    private String processInfo;

    public static ProcessInfoManager getInstance() {
        return instance;
    }

    public synchronized String getProcessInfo() {
        if (processInfo == null) {
            // The value is "" until a save has happened, so the first refresh always shows as a
            // change.
            processInfo = prefs().getString("info", "");
        }
        return processInfo;
    }

    public synchronized void refreshProcessInfo() {
        // A TreeSet sorts and drops duplicates, so the same processes give the same string in any
        // order, e.g. "[1234:com.app, 1250:com.app:push]".
        TreeSet<String> names = new TreeSet<>();
        Context context = AppContextHolder.getInstance().getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // When the system returns null the result is "[]".
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.startsWith(context.getPackageName())) {
                    names.add(process.pid + ":" + process.processName);
                }
            }
        }
        // Refreshing does not save. A change shows by comparing against the saved value until
        // saveProcessInfo runs.
        processInfo = names.toString();
    }

    public synchronized void saveProcessInfo() {
        prefs().edit().putString("info", getProcessInfo()).apply();
    }

    private android.content.SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
