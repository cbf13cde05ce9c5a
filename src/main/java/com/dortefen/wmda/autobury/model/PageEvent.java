/*
 * Wraps one EventProto.Page and fills it through the constructor and setters. Null strings become
 * "" and null extras become an empty array, so no value set here is null.
 */
package com.dortefen.wmda.autobury.model;

import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;

/**
 * A page view waiting to be reported; it fills the EventProto.Page that is sent.
 */
public class PageEvent {
    private final EventProto.Page page = new EventProto.Page();

    public PageEvent(String pageId, String pageName, String pageTitle) {
        page.pageId = pageId == null ? "" : pageId;
        page.pageName = pageName == null ? "" : pageName;
        page.pageTitle = pageTitle == null ? "" : pageTitle;
    }

    public void setPageTag(String pageTag) {
        page.pageTag = pageTag == null ? "" : pageTag;
    }

    public void setStartTime(long startTime) {
        page.startTime = startTime;
    }

    public void setPageLabel(String pageLabel) {
        page.pageLabel = pageLabel == null ? "" : pageLabel;
    }

    public void setPageExtras(BaseProto.Attribute[] extras) {
        page.extras = extras == null ? new BaseProto.Attribute[0] : extras;
    }

    public String getPageName() {
        return page.pageName;
    }

    /**
     * Returns the live Page, not a copy, so later setter calls change what any holder of it sees.
     */
    public EventProto.Page getPage() {
        return page;
    }
}
