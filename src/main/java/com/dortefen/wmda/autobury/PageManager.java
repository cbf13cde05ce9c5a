/*
 * Tracks which Activity or Fragment is currently on top and turns their lifecycle callbacks into
 * page events. Create callbacks store a generated page id in ConfigManager under the object's
 * hashCode, and destroy callbacks remove it. Resume and visibility callbacks record the page's
 * name, hashCode and a weak reference, then hand a PageEvent to EventManager with a delay argument
 * of 200. An event later passed to handleActivityPageEvent or handleFragmentPageEvent is reported
 * only if pageName is still null or still names that page, so a pause or a newer page recorded in
 * between drops it. Every lifecycle entry point does nothing while ConfigCenter reports
 * isComplete() false, and logs its own exceptions instead of rethrowing them.
 */
package com.dortefen.wmda.autobury;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.wmda.autobury.model.PageEvent;
import com.dortefen.wmda.manager.AppContextHolder;
import com.dortefen.wmda.manager.ConfigManager;
import com.dortefen.wmda.config.ConfigCenter;
import com.dortefen.wmda.util.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class PageManager {
    /**
     * Double-checked locking: the volatile field makes sure a thread that sees a non-null instance
     * also sees the fields set by its constructor.
     */
    private static volatile PageManager instance;
    // 应用run到前台后最顶部页面对应的Activity
    private WeakReference activityRef;
    // 应用run到前台后最顶部页面对应的Fragment
    private WeakReference fragmentRef;
    // 当前页面唯一标识id
    private volatile String pageId;
    // 当前页面对应的自定义pagename
    private volatile String pageName;
    // 当前页面对应的PageHashCode
    private volatile int pageHashCode;

    private PageManager() {
        fragmentRef = new WeakReference(null);
        activityRef = new WeakReference(null);
        pageName = null;
        // pageName starts as null, not "", so dispatchPageEvent reports any event until the first
        // page is recorded; pauses later set it to "", which no page name equals.
        pageHashCode = -1;
    }

    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }
        return instance;

    }

    /**
     * 由Activity回退到桌面事件
     *
     * @param activityName
     */
    protected void onAppToHome(String activityName) {
        // Null or empty names are ignored; otherwise the name is sent at once with code 17, with
        // no delay and no page-name check.
        if (TextUtils.isEmpty(activityName)) return;
        try {
            // 采集开关关闭则直接返回
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            EventManager.getInstance().sendEvent(17, activityName);
        } catch (Exception e) {
            Logger.error("PageManager", "onAppToHome error: ", e);
        }

    }


    /**
     * 页面创建后加入ConfigManager的Map，以供Fragment取到相应的pageId
     *
     * @param activity
     */
    protected void onActivityCreated(Activity activity) {
        if (activity == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            // Each creation stores the result of Logger.generateId() under the activity's
            // hashCode; buildPageEvent reads it back by the same key and onActivityDestroy removes
            // it.
            String id = Logger.generateId();
            ConfigManager.getInstance().addPageId(activity.hashCode(), id);
        } catch (Exception e) {
            Logger.error("PageManager", "onActivityResumed error: ", e);
        }
    }

    /**
     * Activity切换为前台后
     * 1.更新最顶部页面name、hashcode
     * 2.延迟发送生命周期消息
     *
     * @param activity
     */
    protected void onActivityResumed(Activity activity) {
        if (activity == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            // 重置当前最顶部FragmentHashCode
            // 更新当前最顶部Activity的引用
            PageManager.getInstance().resetCurrentPage(null);
            PageManager.getInstance().setCurrentActivity(activity);
            // Example: Activity A resumes and pageName becomes A's class name; if fragment F of A
            // then records its own name before A's event reaches dispatchPageEvent, A's event no
            // longer matches and only F's event is reported.
            pageName = activity.getClass().getCanonicalName();
            pageHashCode = activity.hashCode();
            // -1 as the fragment hashCode makes buildPageEvent key the id, tag, label and extras
            // by the activity's hashCode.
            PageEvent pageEvent = buildPageEvent(activity.hashCode(), -1, activity.getClass().getCanonicalName(), String.valueOf(activity.getTitle()));
            // Nothing is reported here; the event goes to EventManager with code 8 and delay 200,
            // and is checked against pageName again in dispatchPageEvent.
            EventManager.getInstance().sendDelayedMessage(8, pageEvent, 200);
        } catch (Exception e) {
            Logger.error("PageManager", "onActivityResumed error: ", e);
        }
    }

    /**
     * 处理Activity生命周期消息事件
     *
     * @param pageEvent
     */
    protected void handleActivityPageEvent(PageEvent pageEvent) {
        // A null event is ignored; exceptions from reporting are logged, not rethrown.
        if (pageEvent == null) return;
        try {
            dispatchPageEvent(pageEvent);
        } catch (Exception e) {
            Logger.error("PageManager", "handleActivityPageEvent error: ", e);
        }
    }


    /**
     * Reads the boolean extra that markBuryIntent sets when a fragment of this Activity pauses;
     * false when the Activity has no Intent or the extra is absent. activity must not be null.
     */
    protected boolean hasBuryIntentFlag(Activity activity) {
        boolean intentFlag = false;
        if (activity.getIntent() != null) {
            intentFlag = activity.getIntent().getBooleanExtra("58585805", false);
        }
        return intentFlag;
    }

    /**
     * Holds the id that resetCurrentPage last looked up for a fragment it cleared; null until that
     * first happens.
     */
    protected String getPageId() {
        return pageId;
    }

    /**
     * Activity被切换到后台后，重置当前页面状态
     *
     * @param activity
     */
    protected void onActivityPaused(Activity activity) {
        if (activity == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            // 当前最顶部页面name恢复初始状态
            // 当前最顶部PageHashCode恢复初始状态
            pageName = "";
            pageHashCode = -1;
            if (activityRef != null) {
                // From here until the next resume, getCurrentActivityHashCode and
                // getCurrentFragmentHashCode return -1 and getCurrentPageName returns null.
                activityRef.clear();
            }
        } catch (Exception e) {
            Logger.error("PageManager", "onActivityPaused error: ", e);
        }
    }

    /**
     * onActivitydestroy时，从Map中删除对应hashcode的pageId
     *
     * @param activity
     */
    protected void onActivityDestroy(Activity activity) {
        if (activity == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            long start = Logger.now();
            // Drops the id stored by onActivityCreated for this hashCode; Logger.now and
            // Logger.logElapsed only time the removal.
            ConfigManager.getInstance().removePageId(activity.hashCode());
            Logger.logElapsed("PageManager", "onActivityDestroy", start);
        } catch (Exception e) {
            Logger.error("PageManager", "onActivityDestroy error: ", e);
        }
    }

    /**
     * 产生hashid和hashcode的对应关系,以供Fragment获取PageId
     *
     * @param fragment
     */
    protected void onFragmentCreated(Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            // Same scheme as onActivityCreated, keyed by the framework fragment's hashCode;
            // onFragmentDestroy removes the entry.
            String id = Logger.generateId();
            ConfigManager.getInstance().addPageId(fragment.hashCode(), id);
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentCreated error: ", e);
        }
    }

    /**
     * 产生hashid和hashcode的对应关系,以供Fragment获取PageId
     *
     * @param fragment
     */
    protected void onSupportFragmentCreated(androidx.fragment.app.Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            String id = Logger.generateId();
            ConfigManager.getInstance().addPageId(fragment.hashCode(), id);
        } catch (Exception e) {
            Logger.error("PageManager", "onSupportFragmentCreated error: ", e);
        }
    }

    protected void onSupportFragmentResumed(androidx.fragment.app.Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            String fragmentName = fragment.getClass().getCanonicalName();
            // A fragment is tracked if all fragments are tracked, ConfigManager lists it for its
            // Activity, or isAutoTrackWhite accepts its class name; otherwise its resume changes
            // no state.
            if (Logger.trackAllFragments
                    || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)
                    || ConfigManager.getInstance().isAutoTrackWhite(fragmentName)) {
                // Requires the user-visible hint, a non-zero id, not hidden, and the same of every
                // ancestor fragment; a fragment inside a hidden parent is not recorded.
                if (isSupportFragmentVisible(fragment, true)) {
                    pageName = fragmentName;
                    pageHashCode = fragment.hashCode();
                    this.fragmentRef = new WeakReference(fragment);
                    // The host Activity's hashCode is passed as well, so buildPageEvent can look
                    // up the start time for the activity and fragment pair.
                    PageEvent pageEvent = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                    EventManager.getInstance().sendDelayedMessage(2, pageEvent, 200);
                }
            }
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentResumed error: ", e);
        } catch (NoClassDefFoundError e) {
            // Reached only for NoClassDefFoundError, an Error that the Exception catch above does
            // not cover, such as when androidx fragment classes are absent at runtime.
            Logger.error("PageManager", "onFragmentResumed NoClassDefFoundError error: ", e);
        }
    }

    protected void onFragmentResumed(Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            String fragmentName = fragment.getClass().getCanonicalName();
            if (Logger.trackAllFragments
                    || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)
                    || ConfigManager.getInstance().isAutoTrackWhite(fragmentName)) {
                // Same flow as onSupportFragmentResumed with the framework visibility check,
                // sending code 1 instead of 2.
                if (isFrameworkFragmentVisible(fragment, true)) {
                    pageName = fragmentName;
                    pageHashCode = fragment.hashCode();
                    this.fragmentRef = new WeakReference(fragment);
                    PageEvent pageEvent = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                    EventManager.getInstance().sendDelayedMessage(1, pageEvent, 200);
                }
            }
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentResumed error: ", e);
        } catch (NoClassDefFoundError e) {
            Logger.error("PageManager", "onFragmentResumed NoClassDefFoundError error: ", e);
        }
    }

    /**
     * Both handle methods go through dispatchPageEvent, so activity and fragment events are
     * checked against the same single pageName.
     */
    protected void handleFragmentPageEvent(PageEvent pageEvent) {
        if (pageEvent == null) return;
        try {
            dispatchPageEvent(pageEvent);
        } catch (Exception e) {
            Logger.error("PageManager", "handleFragmentPageEvent error: ", e);
        }
    }

    private void dispatchPageEvent(PageEvent pageEvent) {
        // Reports only if no page has been recorded (pageName null, as the constructor sets it or
        // as getCanonicalName returns for an anonymous class) or the event names the page still
        // current. Example: once onActivityPaused sets pageName to "", a pending event for that
        // Activity fails the equals check and is dropped.
        if (pageName == null || pageName.equals(pageEvent.getPageName())) {
            AppContextHolder.getInstance().reportPageEvent(pageEvent, 0);
        }
    }

    protected void onSupportFragmentPaused(androidx.fragment.app.Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            // 当前埋点不可见
            // 当前最顶部Fragment恢复初始状态
            // 当前最顶部PageHashCode恢复初始状态
            markBuryIntent(fragment.getActivity());
            // Clears state only if this fragment is the one held in fragmentRef, and in that case
            // saves its page id into pageId.
            resetCurrentPage(fragment);
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentPaused error: ", e);
        }
    }

    protected void onFragmentPaused(Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            // 当前埋点不可见
            // 当前最顶部Fragment恢复初始状态
            // 当前最顶部PageHashCode恢复初始状态
            markBuryIntent(fragment.getActivity());
            resetCurrentPage(fragment);
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentPaused error: ", e);
        }
    }

    /**
     * Fragment被销毁的时候，删除hashcode对应的pageid实体
     *
     * @param fragment
     */
    protected void onSupportFragmentDestroy(androidx.fragment.app.Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            // Removes the id stored by onSupportFragmentCreated for this hashCode; fragmentRef and
            // pageName are not touched here.
            ConfigManager.getInstance().removePageId(fragment.hashCode());
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentDestroy error: ", e);
        }
    }

    /**
     * Fragment被销毁的时候，删除hashcode对应的pageid实体
     *
     * @param fragment
     */
    protected void onFragmentDestroy(Fragment fragment) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            ConfigManager.getInstance().removePageId(fragment.hashCode());
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentDestroy error: ", e);
        }
    }

    /**
     * 页面不可见时，修改Activity对应的隐藏埋点标识
     *
     * @param activity
     */
    private void markBuryIntent(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // The value goes onto the object returned by getIntent(), the same object
        // hasBuryIntentFlag reads.
        intent.putExtra("58585805", true);
    }

    /**
     * 增加对不同版本Fragment的UserVisibleHint的判定
     *
     * @param fragment
     * @param isNeedHint
     */
    protected void notifySupportFragmentVisible(androidx.fragment.app.Fragment fragment, boolean isNeedHint) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            String fragmentName = fragment.getClass().getCanonicalName();
            if (Logger.trackAllFragments
                    || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)
                    || ConfigManager.getInstance().isAutoTrackWhite(fragmentName)) {
                // Returns before any state change or recursion, so the children of a fragment that
                // is not resumed are not visited either.
                if (!fragment.isResumed()) {
                    return;
                }
                // 当前Fragment可见
                if (isSupportFragmentVisible(fragment, false)) {
                    // 更新当前最顶Fragment的引用和PageHashCode
                    if (isNeedHint) {
                        // The hint is not rechecked (false was passed to the visibility test)
                        // because isNeedHint carries it: true records this fragment and sends code
                        // 5, false clears it through resetCurrentPage, which acts only if it is
                        // the recorded fragment.
                        pageName = fragmentName;
                        pageHashCode = fragment.hashCode();
                        this.fragmentRef = new WeakReference(fragment);
                        PageEvent pageEvent = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                        EventManager.getInstance().sendDelayedMessage(5, pageEvent, 200);
                    } else {
                        resetCurrentPage(fragment);
                    }
                    // Children get the same isNeedHint and pass through the same tracking, resume
                    // and visibility checks, so the whole visible subtree is walked. Example: a
                    // false hint on a parent with two resumed, visible children clears whichever
                    // of the three is recorded.
                    List<androidx.fragment.app.Fragment> fragments = fragment.getChildFragmentManager().getFragments();
                    if (fragments != null) {
                        for (androidx.fragment.app.Fragment fragmentTemp : fragments) {
                            notifySupportFragmentVisible(fragmentTemp, isNeedHint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentUserVisible error: ", e);
        }
    }

    /**
     * 增加对不同版本Fragment的UserVisibleHint的判定
     *
     * @param fragment
     * @param isNeedHint
     */
    protected void notifyFragmentVisible(Fragment fragment, boolean isNeedHint) {
        if (fragment == null) return;
        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }
            String fragmentName = fragment.getClass().getCanonicalName();
            if (Logger.trackAllFragments
                    || ConfigManager.getInstance().isInTrackFragment(fragment.getActivity(), fragment)
                    || ConfigManager.getInstance().isAutoTrackWhite(fragmentName)) {
                if (!fragment.isResumed()) {
                    return;
                }
                // 当前Fragment可见
                if (isFrameworkFragmentVisible(fragment, false)) {
                    // 更新当前最顶Fragment的引用和PageHashCode
                    if (isNeedHint) {
                        pageName = fragmentName;
                        pageHashCode = fragment.hashCode();
                        this.fragmentRef = new WeakReference(fragment);
                        PageEvent pageEvent = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                        EventManager.getInstance().sendDelayedMessage(6, pageEvent, 200);
                    } else {
                        resetCurrentPage(fragment);
                    }
                    // Below API 26 the child list comes from reflection and may be null, in which
                    // case no children are visited.
                    List<Fragment> fragmentList = getChildFragments(fragment);
                    if (fragmentList != null) {
                        for (Fragment fragmentTemp : fragmentList) {
                            notifyFragmentVisible(fragmentTemp, isNeedHint);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Logger.error("PageManager", "onFragmentUserVisible error: ", e);
        }
    }

    /**
     * 重置当前最顶部页面对应的Fragment引用
     * 重置当前最顶部页面对应的PageHashCode
     *
     * @param fragment
     */
    public void resetCurrentPage(Object fragment) {
        // A non-null argument must be the very object held in fragmentRef (identity, not equals);
        // any other fragment leaves all state untouched. null skips this check and always clears.
        if (fragment != null) {
            if (this.fragmentRef == null || this.fragmentRef.get() != fragment) {
                return;
            }
        }
        if (fragment != null) {
            pageId = ConfigManager.getInstance().getPageId(fragment.hashCode());
        }
        pageName = "";
        pageHashCode = -1;
        // fragmentRef is set in the constructor and only ever replaced by new WeakReference
        // objects, so it is non-null here.
        fragmentRef.clear();
    }

    public int getCurrentFragmentHashCode() {
        int code = -1;
        try {
            // The recorded fragment counts only while it is still reachable and attached to the
            // current top Activity; a fragment of a paused or different Activity yields -1.
            if (fragmentRef != null
                    && isFragmentInCurrentActivity(fragmentRef.get())) {
                code = fragmentRef.get().hashCode();
            }
        } catch (Exception e) {
            Logger.error("PageManager", "getCurrentFragmentHashCode error: ", e);
        }
        return code;
    }

    public int getCurrentActivityHashCode() {
        int code = -1;
        try {
            if (activityRef != null
                    && activityRef.get() != null) {
                // -1 when no Activity has resumed yet, after onActivityPaused cleared the
                // reference, or after the Activity was collected.
                code = activityRef.get().hashCode();
            }
        } catch (Exception e) {
            Logger.error("PageManager", "getCurrentActivityHashCode error: ", e);
        }
        return code;
    }

    /**
     * 获取当前页面的页面名称
     *
     * @return
     */
    public String getCurrentPageName() {
        String pageName = null;
        try {
            // Prefers the recorded fragment if it belongs to the current Activity, then the
            // Activity's class name, else null. The local pageName shadows the field, which is
            // neither read nor written here.
            if (fragmentRef != null
                    && isFragmentInCurrentActivity(fragmentRef.get())) {
                pageName = fragmentRef.get().getClass().getCanonicalName();
            } else if (activityRef != null
                    && activityRef.get() != null) {
                pageName = activityRef.get().getClass().getCanonicalName();
            }
        } catch (Exception e) {
            Logger.error("PageManager", "getCurrentPageName error: ", e);
        }
        return pageName;
    }

    /**
     * 设置最新的前台Activity对象
     */
    public void setCurrentActivity(Activity activity) {
        // Only a weak reference is kept, so holding the current Activity here does not stop it
        // from being garbage-collected.
        activityRef = new WeakReference(activity);
    }

    /**
     * 检查当前Fragment所在的Activity
     *
     * @param fragment
     * @return
     */
    private boolean isFragmentInCurrentActivity(Object fragment) {
        boolean isInCurrent = false;
        if (fragment == null) return false;
        try {
            // activityRef itself is never null after construction; the Activity it refers to may
            // be, after a pause or collection.
            Activity activity = (Activity) activityRef.get();

            if (activity != null) {
                // The androidx test goes first and through ViewClassUtil.isFragment, which is
                // false when the androidx Fragment class is absent, so the androidx cast runs only
                // when that class exists.
                if (ViewClassUtil.isFragment(fragment)) {
                    isInCurrent = (((androidx.fragment.app.Fragment) fragment).getActivity() == activity);
                } else if (fragment instanceof Fragment) {
                    isInCurrent = (((Fragment) fragment).getActivity() == activity);
                }
            }
        } catch (Exception e) {
            Logger.error("PageManager", "isBelongCurrentActivity error: ", e);
        } catch (NoClassDefFoundError e) {
            Logger.error("PageManager", "isBelongCurrentActivity NoClassDefFoundError: ", e);
        }
        return isInCurrent;
    }

    private boolean isSupportFragmentVisible(androidx.fragment.app.Fragment fragment, boolean checkUserVisibleHint) {
        if (fragment == null) {
            Logger.debug("PageManager", "fragment invisible");
            return false;
        }
        if (checkUserVisibleHint && !fragment.getUserVisibleHint()) {
            Logger.debug("PageManager", "fragment invisible");
            return false;
        }
        // An id of 0 or a hidden fragment counts as invisible; otherwise each ancestor must pass
        // the same checks with the same flag. Example: a child whose grandparent is hidden returns
        // false.
        if (fragment.getId() == 0 || fragment.isHidden()) {
            Logger.debug("PageManager", "fragment invisible, getId: " + fragment.getId() + " ,hidden:" + fragment.isHidden());
            return false;
        }
        androidx.fragment.app.Fragment parFragment = fragment.getParentFragment();
        boolean isVisible = parFragment == null || isSupportFragmentVisible(parFragment, checkUserVisibleHint);
        Logger.debug("PageManager", "fragment is visible: " + isVisible);

        return isVisible;
    }

    private boolean isFrameworkFragmentVisible(Fragment fragment, boolean checkUserVisibleHint) {
        if (fragment == null) {
            Logger.debug("PageManager", "fragment invisible");
            return false;
        }
        boolean isVisible = false;
        // Unlike the androidx version, a failed hint check does not return early but leaves
        // isVisible false, so the result is also false.
        if (checkUserVisibleHint && !fragment.getUserVisibleHint()) {
            Logger.debug("PageManager", "fragment invisible");
        } else if (fragment.getId() == 0 || fragment.isHidden()) {
            Logger.debug("PageManager", "fragment invisible, getId: " + fragment.getId() + "hidden: " + fragment.isHidden());
            return false;
        } else {
            Fragment parFragment = fragment.getParentFragment();
            isVisible = parFragment == null || isFrameworkFragmentVisible(parFragment, checkUserVisibleHint);
        }

        Logger.debug("PageManager", "fragment is visible: " + isVisible);

        return isVisible;
    }

    /**
     * From API 26 the framework FragmentManager lists its fragments; before, its private "mActive"
     * field is read. Any reflection failure, including a missing field or a non-List type, is
     * logged and yields null.
     */
    private static List getChildFragments(Fragment parentFragment) {
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            return childFragmentManager.getFragments();
        }
        try {

            // getDeclaredField searches only the concrete class of the manager, not its
            // superclasses.
            Field f = childFragmentManager.getClass().getDeclaredField("mActive");
            f.setAccessible(true);
            Object o = f.get(childFragmentManager);
            return (List) o;
        } catch (Exception e) {
            Logger.error("PageManager", "getChildFragments error: ", e);
        }
        return null;
    }

    private PageEvent buildPageEvent(int activityHashCode, int fragmentHashCode, String pageName, String pageTitle) {
        // -1 for the fragment marks an Activity page: buildPageEvent(a, -1, ...) keys id, tag,
        // label and extras by a, while a fragment page keys them by the fragment's hashCode; the
        // start time lookup always gets both codes.
        int currentPageHashCode = fragmentHashCode == -1 ? activityHashCode : fragmentHashCode;
        String id = ConfigManager.getInstance().getPageId(currentPageHashCode);
        PageEvent pageEvent = new PageEvent(id, pageName, pageTitle);
        pageEvent.setPageTag(ConfigManager.getInstance().getCustomPageType(currentPageHashCode));
        // 页面生命周期开始时间的赋值
        pageEvent.setStartTime(ConfigManager.getInstance().getPageStartTime(activityHashCode, fragmentHashCode));

        pageEvent.setPageLabel(ConfigManager.getInstance().getCustomPageId(currentPageHashCode));
        pageEvent.setPageExtras(ConfigManager.getInstance().getPageProperties(currentPageHashCode));
        return pageEvent;
    }
}
