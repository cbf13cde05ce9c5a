/*
 * Holds one tag's title, enabled flag and checked flag, which TagSelectView turns into index-keyed
 * selection and disabled entries.
 */
package com.rentafen.broker.widget.tagselect;

public class TagSelectObject {

    public String itemTitle;//标题
    public boolean itemStatus;//可用性
    public boolean itemChecked;//选中状态

    public TagSelectObject(String itemTitle, boolean itemChecked, boolean itemStatus) {
        this.itemTitle = itemTitle;
        this.itemStatus = itemStatus;
        this.itemChecked = itemChecked;
    }
}
