/*
 * Describes one tracked item under a source id and cate id in one of two shapes: a single key and
 * value at a position index, or a map of attributes.
 */
package com.dortefen.wmda.autobury.model;

import java.util.HashMap;

public class BuryItem {

    String sourceId;
    String cateId;
    int index;
    String key;
    String value;

    HashMap<String,String> attributes;

    public BuryItem(String sourceId, String cateId, int index, String key, String value) {
        this.sourceId = sourceId;
        this.cateId = cateId;
        this.index = index;
        this.key = key;
        this.value = value;
    }

    /**
     * Map form: index is fixed at -1, and key and value stay null.
     */
    public BuryItem(String sourceId, String cateId, HashMap<String,String> attributes) {
        this.sourceId = sourceId;
        this.cateId = cateId;
        this.index = -1;
        this.attributes = attributes;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getCateId() {
        return cateId;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }
}
