/*
 * Navigation-menu popup: a PopupWindowUtil subclass whose NavMenusBuilder presets divider and
 * background colors from the navMenusDividingLineColor and brokerNavMenusBgColor resources when
 * constructed.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;

import com.rentafen.broker.widget.R;

/**
 * 导航菜单 Pop
 */
public class NavMenus extends PopupWindowUtil {

    public NavMenus(Builder b) {
        super(b);
    }

    public static class NavMenusBuilder extends Builder {

        public NavMenusBuilder(Context context) {
            super(context);
            dividingLineColor(context.getResources().getColor(R.color.navMenusDividingLineColor));
            backgroundColor(context.getResources().getColor(R.color.brokerNavMenusBgColor));
        }

    }
}
