package com.rentafen.broker.widget.bottompop.model;

/**
 * One choice of a {@link com.rentafen.broker.widget.bottompop.BottomPopView}: its key, the text shown,
 * an optional second line and whether it is the current choice.
 */
public class SelectModel {
    private final String enumId;
    private final String enumValue;
    private final String enumAbout;
    /**
     * The only mutable field. BottomPopView sets it on a pick and in defaultSelected.
     */
    private boolean selected;

    /**
     * No checks are made. A null enumAbout only hides the second line in the list; enumId is not
     * read by BottomPopView.
     */
    public SelectModel(String enumId, String enumValue, String enumAbout, boolean selected) {
        this.enumId = enumId;
        this.enumValue = enumValue;
        this.enumAbout = enumAbout;
        this.selected = selected;
    }

    public String getEnumId() {
        return enumId;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public String getEnumAbout() {
        return enumAbout;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
