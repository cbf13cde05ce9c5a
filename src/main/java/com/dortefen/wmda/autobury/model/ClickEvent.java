package com.dortefen.wmda.autobury.model;

import java.util.List;

/**
 * A click as captured on the UI thread: the page it happened on, the clicked view's path, and the
 * page's cate id, which stands in for an element that has no event id of its own.
 */
public class ClickEvent {
    private final String pageId;
    private final List<ElementPathNode> elementPath;
    /**
     * This is set after construction and may stay null; getFallbackId returns it as is.
     */
    private String cateId;

    public ClickEvent(String pageId, List<ElementPathNode> elementPath) {
        this.pageId = pageId;
        this.elementPath = elementPath;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * The page id doubles as the click's source id.
     */
    public String getSourceId() {
        return pageId;
    }

    public List<ElementPathNode> getElementPath() {
        return elementPath;
    }

    public String getFallbackId() {
        return cateId;
    }
}
