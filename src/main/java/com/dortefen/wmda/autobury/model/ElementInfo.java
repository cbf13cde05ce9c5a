package com.dortefen.wmda.autobury.model;

/**
 * A clicked element as sent: its path, its item position in a list (0 outside lists), its text,
 * its event id (the view's resource id name, "" when it has none) and the event type.
 */
public class ElementInfo {
    private final String path;
    private final int index;
    private final String text;
    private final String eventId;
    private final String eventType;

    /**
     * Nothing is checked here. The text may be null, and the index is the innermost list item's
     * position.
     */
    public ElementInfo(String path, int index, String text, String eventId, String eventType) {
        this.path = path;
        this.index = index;
        this.text = text;
        this.eventId = eventId;
        this.eventType = eventType;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }
}
