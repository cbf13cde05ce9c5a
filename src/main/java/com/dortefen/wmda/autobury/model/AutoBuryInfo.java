/*
 * Carries a page's id, name and string parameter map, fixed at construction, for automatic
 * tracking.
 */
package com.dortefen.wmda.autobury.model;

import java.util.Map;

public class AutoBuryInfo {

    String pageId;
    String pageName;
    Map<String,String> params;

    public AutoBuryInfo(String pageId, String pageName, Map<String, String> params) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.params = params;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The only field with a setter; it stays null until setSourceId is called.
     */
    String sourceId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }
}
