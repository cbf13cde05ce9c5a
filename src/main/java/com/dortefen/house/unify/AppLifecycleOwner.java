/*
 * Derives one app-wide Lifecycle from the activity callbacks of an Application. Observers see
 * ON_START or ON_RESUME when the first activity starts or resumes, and ON_STOP or ON_PAUSE when
 * the last one stops or pauses. init hands the Application to attach, which moves the registry to
 * CREATED and registers the callbacks. On API 29 and later the post-started and post-resumed
 * callbacks drive the counters. Below 29, a headless ReportFragment added to each created activity
 * forwards its onStart and onResume through mInitializationListener. Pause and stop always come
 * from the activity callbacks, whatever the API level.
 */
package com.dortefen.house.unify;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 监听当前应用程序的生命周期
 */
public class AppLifecycleOwner implements LifecycleOwner {
    private static final AppLifecycleOwner sInstance = new AppLifecycleOwner();
    /**
     * Count of started activities: ON_START fires only on the 0→1 step and ON_STOP only on the 1→0
     * step.
     */
    private int mStartedCounter = 0;
    /**
     * Count of resumed activities, paired with ON_RESUME on 0→1 and ON_PAUSE on 1→0.
     */
    private int mResumedCounter = 0;
    /**
     * Holds the state returned by getLifecycle; only the counter methods and attach feed events
     * into it.
     */
    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);
    interface ActivityInitializationListener {
        void onCreate();
        void onStart();
        void onResume();
    }

    public static LifecycleOwner get() {
        return sInstance;
    }

    public static void init(Application context) {
        sInstance.attach(context);
    }

    /**
     * Given to ReportFragment below API 29, bridging the fragment's callbacks into the same
     * counters the API 29+ path uses.
     */
    ActivityInitializationListener mInitializationListener = new ActivityInitializationListener() {
        @Override
        public void onCreate() {
            // Activity 的创建暂时不需要监听
        }

        @Override
        public void onStart() {
            activityStarted();
        }

        @Override
        public void onResume() {
            activityResumed();
        }
    };

    private AppLifecycleOwner() {
    }

    /**
     * Example: A starts (1, ON_START), B starts over A (2, no event), then A stops (1, no event),
     * so the app stays started until B stops too.
     */
    void activityStarted() {
        mStartedCounter++;
        if (mStartedCounter == 1) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    void activityResumed() {
        mResumedCounter++;
        if (mResumedCounter == 1) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    void activityPaused() {
        mResumedCounter--;
        if (mResumedCounter == 0) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    void activityStopped() {
        mStartedCounter--;
        if (mStartedCounter == 0) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    void attach(Application context) {
        // Puts the registry in CREATED before any activity event can arrive.
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        context.registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallbacks() {

            @Override
            public void onActivityPostStarted(Activity activity) {
                // Below API 29, ReportFragment does the counting, so this guard keeps each start
                // counted once.
                if (Build.VERSION.SDK_INT < 29) {
                    return;
                }
                activityStarted();
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                if (Build.VERSION.SDK_INT < 29) {
                    return;
                }
                activityResumed();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 低于 API 29 时借助 ReportFragment 获取 start/resume 回调
                if (Build.VERSION.SDK_INT < 29) {
                    // The fragment is attached while the activity is being created, so its onStart
                    // and onResume follow that activity's from then on.
                    ReportFragment.get(activity).setProcessListener(mInitializationListener);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityPaused();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStopped();
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return mRegistry;
    }

    /**
     * Headless platform Fragment whose callbacks mirror its host activity's; it only forwards them
     * to the listener it was given.
     */
    public static class ReportFragment extends Fragment {
        private static final String REPORT_FRAGMENT_TAG = "com.dortefen.house.unify.AppLifecycleOwner.report_fragment_tag";

        /**
         * 利用此 Fragment 来监听 Activity 的生命周期
         */
        public static ReportFragment get(Activity activity) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // Reuses a fragment already registered under the tag, so one activity never gets two
            // that would each count its start.
            ReportFragment reportFragment = (ReportFragment) fragmentManager.findFragmentByTag(REPORT_FRAGMENT_TAG);
            if (reportFragment == null) {
                reportFragment = new ReportFragment();
                fragmentManager.beginTransaction()
                        .add(reportFragment, REPORT_FRAGMENT_TAG)
                        .commit();
                // Runs the add right away, so the fragment is attached before it is returned.
                fragmentManager.executePendingTransactions();
            }
            return reportFragment;
        }

        /**
         * Stays null until setProcessListener is called; each callback skips forwarding while it
         * is null.
         */
        private ActivityInitializationListener mProcessListener = null;

        public void setProcessListener(ActivityInitializationListener mProcessListener) {
            this.mProcessListener = mProcessListener;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (mProcessListener != null) {
                mProcessListener.onCreate();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (mProcessListener != null) {
                mProcessListener.onStart();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mProcessListener != null) {
                mProcessListener.onResume();
            }
        }
    }
}
