package com.dortefen.wmda.autobury.model;

/**
 * One level of a view's path from its window down: the view's class, its index among its parent's
 * children (or its item position, when the parent is a list), and its resource id's name. The
 * clicked view's node also holds its text.
 */
public class ElementPathNode {
    private final String name;
    private final int index;
    private final boolean listItem;
    private final String idName;
    private final String text;

    /**
     * The index is an adapter position when listItem is set, and may then be -1. The text is null
     * except on the clicked view's node; idName is null without a resource name.
     */
    public ElementPathNode(String name, int index, boolean listItem, String idName, String text) {
        this.name = name;
        this.index = index;
        this.listItem = listItem;
        this.idName = idName;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isListItem() {
        return listItem;
    }

    public String getIdName() {
        return idName;
    }

    public String getText() {
        return text;
    }
}
