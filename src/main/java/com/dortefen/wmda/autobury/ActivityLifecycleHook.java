/*
 * Receives the Application's activity lifecycle callbacks and passes each one on to PageManager,
 * logging any exception instead of letting it escape. When an activity is created and selection is
 * enabled, an ACTION_VIEW intent whose scheme is "wmda." plus the app ID, and that carries a
 * non-empty "user" query parameter, sets the static launchedFromWmda flag and hands the parameter
 * and the shared activity list to QrCodeHelper. From then on, resumed activities are added to that
 * list and paused ones are removed. The started/stopped counter detects when the app goes to the
 * background, and a page id is then passed to PageManager.onAppToHome. In the main process, resume
 * reloads config when the process info has changed, and pause saves that info.
 */
package com.dortefen.wmda.autobury;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.wmda.config.ConfigCenter;
import com.dortefen.wmda.config.ProcessInfoManager;
import com.dortefen.wmda.manager.ConfigManager;
import com.dortefen.wmda.multiprocess.MultiProcessHelper;
import com.dortefen.wmda.select.client.QrCodeHelper;
import com.dortefen.wmda.util.Logger;

/**
 * 通过Application.ActivityLifecycleCallbacks监听Activity生命周期实现相应回调。
 */
public class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {
    private final String schemePrefix = "wmda.";
    private final Context mContext;
    /**
     * Static, so it is shared across instances and read through getLaunchedFromWmda. Nothing in
     * this class sets it back to false once it is true.
     */
    private static boolean launchedFromWmda;
    /**
     * Holds the activities that are visible after a scheme launch. It is filled on resume, emptied
     * on pause, and given to QrCodeHelper along with the user parameter.
     */
    private final WeakActivityList<Activity> activities;
    /**
     * Counts activities that are started but not yet stopped. For example, A starts (1), B starts
     * (2), A stops (1), B stops (0), and the app is then treated as in the background.
     */
    private int activityCount = 0;

    public ActivityLifecycleHook(Context context) {
        this.mContext = context;
        activities = new WeakActivityList<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        try {
            if (ConfigCenter.getInstance().getConfig().isSelectEnabled()) {
                Intent intent = activity.getIntent();
                String action = intent.getAction();
                if (Intent.ACTION_VIEW.equalsIgnoreCase(action)) {
                    final Uri data = intent.getData();
                    // For example, app ID "123" gives "wmda.123". It is compared with the URI
                    // scheme without regard to case.
                    final String validScheme = schemePrefix + ConfigManager.getInstance().getAppID();
                    //不处理其他跳转，只处理wmda协议
                    if (data != null && validScheme.equalsIgnoreCase(data.getScheme())) {
                        String userParam = data.getQueryParameter("user");
                        if (!TextUtils.isEmpty(userParam)) {
                            // The flag is set before the helper call, so it stays true even if
                            // that call throws.
                            launchedFromWmda = true;
                            QrCodeHelper.handleUserParam(activity.getApplicationContext(), activities, userParam);
                        }
                    }
                }
            } else {
                Logger.debug("LifecycleCallback", "\u5708\u9009\u5f00\u5173\u5173\u95ed\uff0c\u4e0d\u80fd\u8fdb\u884c\u5708\u9009");
            }

            // Runs whether or not selection is enabled, unless an earlier step threw.
            PageManager.getInstance().onActivityCreated(activity);
        } catch (Exception e) {
            Logger.error("LifecycleCallback", "onActivityCreated error: ", e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving from zero to one started activity marks the app coming back to the foreground.
        if (activityCount == 0) {
            Logger.debug("LifecycleCallback", "app\u56de\u5230\u524d\u53f0");
        }

        activityCount++;
        Logger.debug("LifecycleCallback", "activityNumber = " + activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (MultiProcessHelper.getHelper(activity).isMainProcess()) {
                //如果之前处理的process info和最新的不一致，重新加载配置
                String oldInfo = ProcessInfoManager.getInstance().getProcessInfo();
                ProcessInfoManager.getInstance().refreshProcessInfo();
                String newInfo = ProcessInfoManager.getInstance().getProcessInfo();
                // If the process info differs from the last saved value, the config loaded earlier
                // may be stale.
                if (!oldInfo.equals(newInfo)) {
                    ConfigCenter.getInstance().reloadConfig();
                }
            }

            // Activities are tracked only once a scheme launch has been seen in this process.
            if (launchedFromWmda && activities != null) {
                activities.add(activity);
            }
            PageManager.getInstance().onActivityResumed(activity);
        } catch (Exception e) {
            Logger.error("LifecycleCallback", "onActivityResumed error: ", e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            if (launchedFromWmda && activities != null) {
                activities.remove(activity);
            }

            PageManager.getInstance().onActivityPaused(activity);
            // Saving on pause gives the next main-process resume a baseline to compare against.
            if (MultiProcessHelper.getHelper(activity).isMainProcess()) {
                //存储最后一次处理的process info
                ProcessInfoManager.getInstance().saveProcessInfo();
            }
        } catch (Exception e) {
            Logger.error("LifecycleCallback", "onActivityPaused error: ", e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        Logger.debug("LifecycleCallback", "activityNumber = " + activityCount);
        if (activityCount == 0 && activity != null) {
            Logger.debug("LifecycleCallback", "app\u56de\u5230\u540e\u53f0");
            String pageId = "";
            // If the activity carries the bury intent flag, PageManager's current page id is used.
            // Otherwise the id is looked up in ConfigManager by the activity's hashCode.
            if (PageManager.getInstance().hasBuryIntentFlag(activity)) {
                pageId = PageManager.getInstance().getPageId();
            } else {
                pageId = ConfigManager.getInstance().getPageId(activity.hashCode());
            }
            PageManager.getInstance().onAppToHome(pageId);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // Clears fragment tracking and page data for this activity, using the same hashCode
            // key that page-id lookups use.
            ConfigManager.getInstance().removeTrackFragment(activity);
            ConfigManager.getInstance().removePageData(activity.hashCode());
            PageManager.getInstance().onActivityDestroy(activity);
        } catch (Exception e) {
            Logger.error("LifecycleCallback", "onActivityDestroyed error: ", e);
        }
    }

    /**
     * Returns this class's static flag only. InstrumentationHook keeps its own separate flag.
     */
    public static boolean getLaunchedFromWmda() {
        return launchedFromWmda;
    }
}
