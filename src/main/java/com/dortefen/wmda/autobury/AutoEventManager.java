/*
 * Turns user clicks and background transitions into element events sent through AppContextHolder.
 * recordViewClick runs on the caller's thread and does four things: it checks the collection
 * switch, drops repeat clicks on the same view within 100 ms, skips views that carry a particular
 * tag, and builds a ClickEvent from the current page and the view path, which it posts to
 * EventManager. Later, on EventManager's thread, recordElementEvent resolves that path to an
 * ElementInfo and sends an element event. recordEnterBackground sends an "EnterBackground" element
 * with an empty path. The debounce state lives in two fields of the singleton.
 */
package com.dortefen.wmda.autobury;

import android.text.TextUtils;
import android.view.View;

import com.dortefen.wmda.autobury.model.ClickEvent;
import com.dortefen.wmda.autobury.model.ElementInfo;
import com.dortefen.wmda.autobury.model.ElementPathNode;
import com.dortefen.wmda.config.ConfigCenter;
import com.dortefen.wmda.manager.AppContextHolder;
import com.dortefen.wmda.manager.ConfigManager;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.Logger;

import java.util.List;

/**
 * 用于采集自动化埋点事件信息（点击事件，进入后台）
 */

public class AutoEventManager {
    private static AutoEventManager instance;
    /**
     * The hash and time of the last click seen. isDuplicateClick compares against them and then
     * overwrites them.
     */
    private int lastViewHashCode = -1;
    private long lastClickTime = 0;  //记录上次记录点击的时间

    public static AutoEventManager getInstance() {
        if (instance == null) {
            synchronized (AutoEventManager.class) {
                if (instance == null) {
                    instance = new AutoEventManager();
                }
            }
        }
        return instance;
    }

    protected void recordViewClick(View view) {
        if (view == null) {
            return;
        }

        try {
            if (!ConfigCenter.getInstance().isComplete()) {
                Logger.debug("AutoEventManager", "\u91c7\u96c6\u5f00\u5173\u5173\u95ed\uff0c\u6b64\u6b21\u4e0d\u505a\u5904\u7406");
                return;
            }

            // The debounce runs before the tag check, so tagged views also update the last-click
            // state.
            if (isDuplicateClick(view.hashCode())) {
                Logger.debug("AutoEventManager", "\u540c\u4e00\u70b9\u51fb\u4e8b\u4ef6\uff0c\u6b64\u6b21\u4e0d\u505a\u5904\u7406");
                return;
            }

            // Only views without this tag are collected automatically. Views that carry it are
            // ignored here.
            Object tagObject = view.getTag(58585804);
            if (tagObject == null) { //自动采集
                int activityHashCode = PageManager.getInstance().getCurrentActivityHashCode();
                int fragmentHash = PageManager.getInstance().getCurrentFragmentHashCode();

                List<ElementPathNode> elementPathNodes = ViewPathHelper.buildPath(view);
                ClickEvent clickEvent = buildElementInfo(activityHashCode, fragmentHash, elementPathNodes);
                // The event is posted instead of recorded directly, so path resolution and sending
                // happen in order on the EventManager thread.
                EventManager.getInstance().sendEvent(EventManager.TYPE_MESSAGE_CLICK_EVENT, clickEvent);
            }
        } catch (Exception e) {
            Logger.error("AutoEventManager", "onEvent error: ", e);
        }
    }

    protected void recordEnterBackground(String pageId) {
        try {
            if (TextUtils.isEmpty(pageId))
                return;
            EventProto.Elemet elemet = new EventProto.Elemet();
            elemet.pageId = pageId;
            elemet.elemPath = "";
            // A background event has no element, so its path is empty and its index is "0".
            elemet.elemIndex = "0";

            String sessionId = "";
            String actionType = "EnterBackground";
            AppContextHolder.getInstance().sendElementEvent(actionType, sessionId, elemet, 1);

        } catch (Exception e) {
            Logger.error("AutoEventManager", "enter background  error: ", e);
        }
    }

    /**
     * 发送元素事件
     */
    protected void recordElementEvent(ClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }

        if (clickEvent == null) {
            return;
        }

        try {
            String pageId = clickEvent.getSourceId();
            if (TextUtils.isEmpty(pageId)) {
                return;
            }

            // If the path does not resolve to an element, or the element has an empty path,
            // nothing is sent.
            ElementInfo elementInfo = ViewPathHelper.resolveElement(clickEvent.getElementPath());
            if (elementInfo == null) {
                return;
            }

            String path = elementInfo.getPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }

            EventProto.Elemet elemet = new EventProto.Elemet();
            elemet.pageId = pageId;
            elemet.elemPath = path;
            elemet.elemIndex = String.valueOf(elementInfo.getIndex());

            String elementValue = elementInfo.getText();
            if (elementValue != null) {
                elemet.elemValue = elementValue;
            }

            // If the resolved element has no event id, the click event's fallback id is used as
            // the session id.
            String sessionId = elementInfo.getEventId();
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = clickEvent.getFallbackId();
            }

            // The action type comes from the resolved element, whereas background events use a
            // fixed type.
            String actionType = elementInfo.getEventType();
            AppContextHolder.getInstance().sendElementEvent(actionType, sessionId, elemet, 1);
        } catch (Exception e) {
            Logger.error("AutoEventManager", "\u6784\u9020view path error: ", e);
        }
    }

    /**
     * 防抖：100ms内同一对象的点击事件，不做记录
     */
    private boolean isDuplicateClick(int viewHashCode) {
        // Clicks are compared only with the one just before. Last state is updated even when a
        // click is dropped, so clicks at 0, 80 and 160 ms on one view drop the second and third. A
        // negative gap, from the clock moving backwards, is never treated as a duplicate.
        boolean result = false;
        long clickTime = Logger.getCurrentTimeMillis();
        if (viewHashCode == lastViewHashCode) { // 同一个点击事件
            long dTime = clickTime - lastClickTime;
            if (dTime >= 0 && dTime < 100) {
                result = true;
            }
        }
        lastViewHashCode = viewHashCode;
        lastClickTime = clickTime;
        return result;
    }

    /**
     * 构建元素信息
     */
    private ClickEvent buildElementInfo(int activityHashCode, int fragmentHashCode, List<ElementPathNode> elementPathNodes) {
        // A fragment hash of -1 means there is no current fragment. For example, activity 111 with
        // fragment 222 looks up the page id for 222, while fragment -1 looks up 111.
        int pageHashCode = activityHashCode;
        if (fragmentHashCode != -1) {
            pageHashCode = fragmentHashCode;
        }
        String pageId = ConfigManager.getInstance().getPageId(pageHashCode);
        ClickEvent clickEvent = new ClickEvent(pageId, elementPathNodes);

        // The category lookup still receives both hashes, even when a fragment supplied the page
        // id.
        String pageCateId = ConfigManager.getInstance().getPageCateIdOrDefault(activityHashCode, fragmentHashCode);
        clickEvent.setCateId(pageCateId);
        return clickEvent;
    }
}
