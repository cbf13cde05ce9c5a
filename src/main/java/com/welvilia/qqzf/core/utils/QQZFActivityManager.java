/*
 * Holds one eagerly created instance that remembers, through a weak reference, the latest activity
 * passed to setCurrentActivity.
 */
package com.welvilia.qqzf.core.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class QQZFActivityManager {

    private static QQZFActivityManager sInstance = new QQZFActivityManager();

    public static QQZFActivityManager getInstance() {
        return sInstance;
    }

    private QQZFActivityManager() {
    }

    public Activity getCurrentActivity() {
        // Null before any call to setCurrentActivity, or once the activity has been garbage
        // collected.
        return sCurrentActivityWeakRef != null ? sCurrentActivityWeakRef.get() : null;
    }

    private WeakReference<Activity> sCurrentActivityWeakRef;

    public void setCurrentActivity(Activity currentActivity) {
        // Each call replaces the reference, and the weak reference does not keep the activity
        // alive.
        sCurrentActivityWeakRef = new WeakReference<>(currentActivity);
    }
}
