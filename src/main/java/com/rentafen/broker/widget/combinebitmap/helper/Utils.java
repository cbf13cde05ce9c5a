package com.rentafen.broker.widget.combinebitmap.helper;

import android.content.Context;

import com.rentafen.broker.widget.poputil.Util;

/**
 * Size helpers for the combined pictures and tag layouts.
 */
public class Utils {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(Context context, float dp) {
        // Uses the popup helper, so both packages round the same way.
        return Util.dip2px(context, dp);
    }
}
