/*
 * A PopupWindowUtil whose builder presets, in its constructor, a shadow of radius 10 with no
 * offset and a line colour and background colour taken from the app's colour resources.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;

import com.rentafen.broker.widget.R;

public class DropDownMenus extends PopupWindowUtil {

    public DropDownMenus(Builder builder) {
        super(builder);
    }


    public static class DropDownMenusBuilder extends PopupWindowUtil.Builder {

        public DropDownMenusBuilder(Context context) {
            super(context);
            shadowLayer(10, 0, 0,
                    context.getResources().getColor(R.color.brokerShadowColor));
            lineColor(context.getResources().getColor(R.color.brokerLine94Color));
            backgroundColor(context.getResources().getColor(R.color.brokerDefaultBgColor));
        }
    }
}
