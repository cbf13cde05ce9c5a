package com.rentafen.broker.widget.filterbar.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes for the widgets: dp to pixels with the context's own display metrics, the real
 * screen height (system bars included) and the status bar height.
 */
public class DisplayUtil {

    public static float dip2px(Context context, float dpValue) {
        // Float result, not rounded, e.g. 10dp at density 2.75 is 27.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static int getRealHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, which getMetrics leaves out.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looked up by name in the platform resources; 0 when the device defines none.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
