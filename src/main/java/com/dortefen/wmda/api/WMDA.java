package com.dortefen.wmda.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dortefen.wmda.autobury.ActivityLifecycleHook;
import com.dortefen.wmda.autobury.EventManager;
import com.dortefen.wmda.autobury.PageManager;
import com.dortefen.wmda.autobury.model.AutoBuryInfo;
import com.dortefen.wmda.config.ConfigCenter;
import com.dortefen.wmda.manager.AppContextHolder;
import com.dortefen.wmda.manager.BaseInfoManager;
import com.dortefen.wmda.manager.ConfigManager;

import java.util.Map;

/**
 * The analytics SDK's entry points: init (once, from the app's start), the user id, and custom
 * events.
 */
public class WMDA {

    /**
     * Sets the app's identity, collects the base info, fetches the config from the server at
     * {@code serverUrl} and starts the automatic page and click collection (ActivityLifecycleHook).
     * When init runs on an activity already shown (the one passed as {@code context}), the hook takes
     * it as started, and as opened once the config has come in.
     */
    public static void init(Context context, String appId, String appKey, String serverUrl) {
        // This runs before the hook is built, so the holder has the context and app id before
        // anything asks for them.
        AppContextHolder.getInstance().init(context, appId, appKey, serverUrl);
        Context appContext = context.getApplicationContext();
        final ActivityLifecycleHook hook = new ActivityLifecycleHook(appContext);
        ((Application) appContext).registerActivityLifecycleCallbacks(hook);
        // That activity's created and started callbacks fired before the hook existed. Started is
        // replayed now; created and resumed are replayed once the config load has ended.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            final Activity shown = (Activity) context;
            hook.onActivityStarted(shown);
            // The task queues behind the config load on the loader thread. Created and resumed
            // therefore see the loaded config, or the default config if the load failed.
            ConfigCenter.getInstance().afterLoad(new Runnable() {
                @Override
                public void run() {
                    // The activity may have finished while the config loaded. The null bundle
                    // stands for a fresh creation.
                    if (!shown.isFinishing()) {
                        hook.onActivityCreated(shown, null);
                        hook.onActivityResumed(shown);
                    }
                }
            });
        }
    }

    public static void setUserId(String userId) {
        BaseInfoManager.getInstance().setUserId(userId);
    }

    public static void trackEvent(int eventId, Map<String, String> params) {
        // Int ids are widened to long, so 5 and 5L are the same event.
        trackEvent((long) eventId, params);
    }

    /** Sends a custom event with its parameters, on the page now shown. */
    public static void trackEvent(long eventId, Map<String, String> params) {
        PageManager pages = PageManager.getInstance();
        // A value of -1 means no fragment is current, so the page id comes from the activity
        // instead.
        int fragmentHash = pages.getCurrentFragmentHashCode();
        String pageId = ConfigManager.getInstance().getPageId(fragmentHash != -1 ? fragmentHash : pages.getCurrentActivityHashCode());
        AutoBuryInfo info = new AutoBuryInfo(pageId, String.valueOf(eventId), params);
        // A custom event has no element, so the page id also serves as its source id.
        info.setSourceId(pageId);
        EventManager.getInstance().sendEvent(EventManager.TYPE_MESSAGE_CUSTOM_EVENT, info);
    }
}
