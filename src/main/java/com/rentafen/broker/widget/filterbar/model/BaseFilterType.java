/*
 * Holds one selectable filter option: its identify key, display text, checked flags, an optional
 * extra and a parent option that links a second-level entry back to its first-level entry.
 */
package com.rentafen.broker.widget.filterbar.model;

public class BaseFilterType {
    public String identify;
    public String text;
    public boolean isChecked;
    public Object extra;
    /**
     * 不依赖isChecked，保存点击状态
     */
    public boolean isRealChecked;
    //父节点,用于简单将界面的左右对应。
    public BaseFilterType parent;

    public BaseFilterType() {

    }

    public String getShowLabel() {
        String label = text;
        return label;
    }

    public BaseFilterType(String identify, String text, boolean isChecked) {
        this.identify = identify;
        this.text = text;
        this.isChecked = isChecked;
    }

    /**
     * Includes parent through that object's own toString, so a whole chain of parents is printed.
     */
    @Override
    public String toString() {
        return "BaseFilterType{" +
                "identify='" + identify + '\'' +
                ", text='" + text + '\'' +
                ", isChecked=" + isChecked +
                ", parent=" + parent +
                '}';
    }
}
