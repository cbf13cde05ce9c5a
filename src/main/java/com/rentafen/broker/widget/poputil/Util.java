/*
 * Static size and position helpers. They convert dp and sp to pixels with the context's display
 * metrics, read the screen size from those same metrics, remove a global layout listener, and give
 * a view's bounds in window coordinates.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rentafen.broker.widget.filterbar.util.DisplayUtil;

/**
 * Sizes and positions for the pop-ups and tag views.
 */
public class Util {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel instead of truncating.
        return Math.round(DisplayUtil.dip2px(context, dp));
    }

    public static float sp2px(Context context, float sp) {
        // Uses the sp unit, so the result follows the user's font scale as well as the density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The view's bounds in its window's coordinates.
     */
    public static RectF calculateRectInWindow(View view) {
        int[] location = new int[2];
        // Fills in the x and y of the view's top-left corner within its window.
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
