/*
 * Runs one page-posting session at a time on a single scheduled thread. handleUserParam cancels
 * any earlier session and starts a tick every second. Each tick takes the last activity in the
 * list and, when it is not the one posted last, collects clickable view paths on that activity's
 * UI thread. The upload is then handed back to the session thread.
 */
package com.dortefen.wmda.select.client;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.wmda.autobury.ViewPathHelper;
import com.dortefen.wmda.autobury.WeakActivityList;
import com.dortefen.wmda.config.ConfigCenter;
import com.dortefen.wmda.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Visual event selection, started by a {@code wmda.<appId>://...?user=...} link (the QR code the
 * selection page shows): for the user who scanned it, each page the app then shows is posted to
 * {@code <server>/select?user=...} as JSON {"page": class name, "elements": [clickable views'
 * paths]}, so the user can pick elements on the selection page.
 */
public class QrCodeHelper {
    private static final ScheduledExecutorService session = Executors.newSingleThreadScheduledExecutor();
    /**
     * The current session's task, guarded by the class lock because handleUserParam is static
     * synchronized.
     */
    private static ScheduledFuture<?> running;

    public static synchronized void handleUserParam(Context context, final WeakActivityList<Activity> activities, final String user) {
        if (running != null) {
            // cancel(false) stops further ticks but lets a tick that is already running finish.
            running.cancel(false);
        }
        running = session.scheduleWithFixedDelay(new Runnable() {
            // Holds the activity posted last in this session; going A, then B, then back to A
            // posts A again, since only an immediate repeat is skipped.
            private Activity sent;

            @Override
            public void run() {
                final Activity activity = activities.getLast();
                if (activity == null || activity == sent) {
                    return;
                }
                sent = activity;
                final JSONArray elements = new JSONArray();
                // Views may only be walked on the UI thread, and the upload goes back to the
                // session thread so the network call does not block the UI.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addClickable(activity.getWindow().getDecorView(), elements);
                        session.execute(new Runnable() {
                            @Override
                            public void run() {
                                post(user, activity.getClass().getName(), elements);
                            }
                        });
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private static void addClickable(View view, JSONArray elements) {
        // Depth-first: a clickable view's path is added before its children's, so a clickable
        // container comes before its clickable rows.
        if (view.isClickable()) {
            elements.put(ViewPathHelper.resolveElement(ViewPathHelper.buildPath(view)).getPath());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addClickable(group.getChildAt(i), elements);
            }
        }
    }

    private static void post(String user, String page, JSONArray elements) {
        try {
            String body = new JSONObject().put("page", page).put("elements", elements).toString();
            // The user is URL-encoded as UTF-8, so "a b" becomes "a+b" in the query; any error is
            // logged and that page is not posted again.
            ConfigCenter.getInstance().request("/select?user=" + URLEncoder.encode(user, "UTF-8"), body);
        } catch (Exception e) {
            Logger.error("QrCodeHelper", "select upload error: ", e);
        }
    }
}
