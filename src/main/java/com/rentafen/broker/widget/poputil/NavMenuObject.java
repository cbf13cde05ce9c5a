/*
 * Holds one navigation menu entry: an icon resource, a label and its color, a gravity, an enabled
 * flag, a disabled color and an optional action string. Field initializers supply defaults,
 * constructors overwrite only what they take, and public setters or fields change an entry
 * afterwards.
 */
package com.rentafen.broker.widget.poputil;

import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.dortefen.house.unify.App;

public class NavMenuObject {

    /**
     * Computed once, when the class is first initialized, so App.getContext() is called then; an
     * opaque color int such as 0xFF999999 becomes "#ff999999", the string form the other color
     * fields hold.
     */
    public static final String navMenusDisabledItemColor = "#" + Integer.toHexString(ContextCompat.getColor(App.getContext(), R.color.brokerSubtleTextColor));
    public int menuIcon;
    public String menuName;
    /**
     * Resolved again for each instance before any constructor body runs, so constructors that take
     * a text color simply overwrite it.
     */
    public String menuNameTextColor = "#" + Integer.toHexString(ContextCompat.getColor(App.getContext(), R.color.brokerDefaultBgColor));
    /**
     * Only the constructors and the setter that take a disabled color replace this shared default.
     */
    public String disableItemColor = navMenusDisabledItemColor;
    public int gravity = Gravity.LEFT;
    /**
     * true means enabled; constructors without this argument leave the entry enabled.
     */
    public boolean itemStatus = true;
    /**
     * Stays null unless passed to the constructor that takes it or written directly, since it has
     * no setter.
     */
    public String menuAction;

    public NavMenuObject(int menuIcon, String menuName) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
    }

    public NavMenuObject(int menuIcon, String menuName, boolean itemStatus) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
        this.itemStatus = itemStatus;
    }

    public NavMenuObject(int menuIcon, String menuName, boolean itemStatus, String disableItemColor) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
        this.itemStatus = itemStatus;
        this.disableItemColor = disableItemColor;
    }

    /**
     * Leaves menuIcon at 0 and all other fields at their defaults.
     */
    public NavMenuObject(String menuName) {
        this.menuName = menuName;
    }

    public NavMenuObject(String menuName, String menuNameTextColor, int gravity) {
        this.menuName = menuName;
        this.menuNameTextColor = menuNameTextColor;
        this.gravity = gravity;
    }

    public NavMenuObject(String menuName, boolean itemStatus, String disableItemColor) {
        this.menuName = menuName;
        this.itemStatus = itemStatus;
        this.disableItemColor = disableItemColor;
    }

    public NavMenuObject(String menuName, String menuNameTextColor, int gravity, boolean itemStatus) {
        this.menuName = menuName;
        this.menuNameTextColor = menuNameTextColor;
        this.gravity = gravity;
        this.itemStatus = itemStatus;
    }

    public NavMenuObject(String menuName, String menuNameTextColor, int gravity, boolean itemStatus, String disableItemColor) {
        this.menuName = menuName;
        this.menuNameTextColor = menuNameTextColor;
        this.gravity = gravity;
        this.itemStatus = itemStatus;
        this.disableItemColor = disableItemColor;
    }

    /**
     * Unlike the five-argument constructor above, the second string here is the action and the
     * third is the text color.
     */
    public NavMenuObject(String menuName, String menuAction, String menuNameTextColor, int gravity, boolean itemStatus) {
        this.menuName = menuName;
        this.menuAction = menuAction;
        this.menuNameTextColor = menuNameTextColor;
        this.gravity = gravity;
        this.itemStatus = itemStatus;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuNameTextColor(String menuNameTextColor) {
        this.menuNameTextColor = menuNameTextColor;
    }

    public void setDisableItemColor(String disableItemColor) {
        this.disableItemColor = disableItemColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setItemStatus(boolean itemStatus) {
        this.itemStatus = itemStatus;
    }

    /**
     * true disables the item, the opposite of setItemStatus.
     */
    public void disable(boolean itemStatus) {
        this.itemStatus = !itemStatus;
    }

}
