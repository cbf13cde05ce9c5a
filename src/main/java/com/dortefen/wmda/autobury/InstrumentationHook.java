/*
 * An Instrumentation subclass that runs tracking around each activity lifecycle call and then runs
 * the base behaviour. On create, if selection is enabled, it checks for the wmda scheme with a
 * non-empty user parameter, sets the static flag and calls QrCodeHelper. On resume and pause it
 * maintains the activity list, notifies PageManager, and in the main process refreshes or saves
 * process info. A start/stop counter detects when the app moves to the background. Tracking runs
 * before super on create, resume, pause and destroy, but after super on start and stop.
 */
package com.dortefen.wmda.autobury;

import android.app.Activity;
import android.app.Instrumentation;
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
 * Instrumentation的代理类，hook Activity生命周期实现相应回调。
 */
public class InstrumentationHook extends Instrumentation {
    private final String schemePrefix = "wmda.";
    private final Context mContext;
    /**
     * Static, and separate from ActivityLifecycleHook's flag of the same name.
     */
    private static boolean launchedFromWmda;
    private final WeakActivityList<Activity> activities;
    /**
     * Counts activities that are started but not stopped. A return to zero in callActivityOnStop
     * sends the background page id.
     */
    private int activityCount = 0;

    public InstrumentationHook(Context context) {
        this.mContext = context;
        activities = new WeakActivityList<>();
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        if (activity != null) {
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
                                // Set before the helper call, so it stays true even if that call
                                // throws.
                                launchedFromWmda = true;
                                QrCodeHelper.handleUserParam(activity.getApplicationContext(), activities, userParam);
                            }
                        }
                    }
                } else {
                    Logger.debug("EvilInstrumentation", "\u5708\u9009\u5f00\u5173\u5173\u95ed\uff0c\u4e0d\u80fd\u8fdb\u884c\u5708\u9009");
                }

                PageManager.getInstance().onActivityCreated(activity);
            } catch (Exception e) {
                Logger.error("EvilInstrumentation", "callActivityOnCreate error: ", e);
            }
        }
        // Always reached, even for a null activity or after a tracking error, because errors are
        // caught above.
        super.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        // super runs first here, so the count changes only after the activity's own onStart has
        // run.
        super.callActivityOnStart(activity);
        if (activityCount == 0) {
            Logger.debug("EvilInstrumentation", "app\u56de\u5230\u524d\u53f0");
        }

        activityCount++;
        Logger.debug("EvilInstrumentation", "activityNumber = " + activityCount);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (activity != null) {
            try {
                if (MultiProcessHelper.getHelper(activity).isMainProcess()) {
                    //如果之前处理的process info和最新的不一致，重新加载配置
                    String oldInfo = ProcessInfoManager.getInstance().getProcessInfo();
                    ProcessInfoManager.getInstance().refreshProcessInfo();
                    String newInfo = ProcessInfoManager.getInstance().getProcessInfo();
                    // If the process info changed since it was last saved, the config is reloaded.
                    if (!oldInfo.equals(newInfo)) {
                        ConfigCenter.getInstance().reloadConfig();
                    }
                }
                // Activities are tracked only after a scheme launch has been seen.
                if (launchedFromWmda && activities != null) {
                    activities.add(activity);
                }
                PageManager.getInstance().onActivityResumed(activity);
            } catch (Exception e) {
                Logger.error("EvilInstrumentation", "callActivityOnResume error: ", e);
            }
        }
        super.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        if (activity != null) {
            try {
                if (launchedFromWmda && activities != null) {
                    activities.remove(activity);
                }
                PageManager.getInstance().onActivityPaused(activity);
                if (MultiProcessHelper.getHelper(activity).isMainProcess()) {
                    //存储最后一次处理的process info
                    ProcessInfoManager.getInstance().saveProcessInfo();
                }
            } catch (Exception e) {
                Logger.error("EvilInstrumentation", "callActivityOnPause error: ", e);
            }
        }
        super.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        super.callActivityOnStop(activity);
        // Decremented after the activity's onStop. Reaching zero means no started activity
        // remains.
        activityCount--;
        Logger.debug("EvilInstrumentation", "activityNumber = " + activityCount);
        if (activityCount == 0 && activity != null) {
            Logger.debug("EvilInstrumentation", "app\u56de\u5230\u540e\u53f0");
            String pageId = "";
            // Uses PageManager's current page id for flagged activities, otherwise the id
            // ConfigManager keeps for this activity's hashCode.
            if (PageManager.getInstance().hasBuryIntentFlag(activity)) {
                pageId = PageManager.getInstance().getPageId();
            } else {
                pageId = ConfigManager.getInstance().getPageId(activity.hashCode());
            }
            PageManager.getInstance().onAppToHome(pageId);
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (activity != null) {
            try {
                // Only ConfigManager data is cleared here. PageManager is not called on destroy.
                ConfigManager.getInstance().removeTrackFragment(activity);
                ConfigManager.getInstance().removePageData(activity.hashCode());
            } catch (Exception e) {
                Logger.error("EvilInstrumentation", "callActivityOnDestroy error: ", e);
            }
        }

        super.callActivityOnDestroy(activity);
    }

    /**
     * Returns this class's static flag, which is set only in callActivityOnCreate.
     */
    public static boolean getLaunchedFromWmda() {
        return launchedFromWmda;
    }
}
