/*
 * Holds the display state of one filter tab indicator. That state covers the title, whether an
 * arrow or red dot is drawn, the expanded state of the arrow, and whether a selection replaces the
 * title. SecondHouseFilterBar builds one bean per tab in setFilterTabAdapter, filling the title,
 * arrow and grid selection. The indicator adapter then receives that list.
 */
package com.rentafen.broker.widget.filterbar_secondhouse;

public class TabIndicatorBean {
    private String title;
    private boolean hasArrow;
    private boolean hasRedDot;
    private String defaultSelectedTitle;//选中筛选的文案
    /**
     * For grid tabs, set true when at least one item is checked. In that case defaultSelectedTitle
     * holds either the single checked text or the tab title followed by the count in brackets.
     */
    private boolean selected;
    private boolean arrowExpand;//当前的箭头状态

    public boolean isArrowExpand() {
        return arrowExpand;
    }

    public void setArrowExpand(boolean arrowExpand) {
        this.arrowExpand = arrowExpand;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDefaultSelectedTitle() {
        return defaultSelectedTitle;
    }

    public void setDefaultSelectedTitle(String defaultSelectedTitle) {
        this.defaultSelectedTitle = defaultSelectedTitle;
    }

    public boolean isHasRedDot() {
        return hasRedDot;
    }

    public void setHasRedDot(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
