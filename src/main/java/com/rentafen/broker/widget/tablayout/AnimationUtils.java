package com.rentafen.broker.widget.tablayout;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimationUtils {

    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Linear interpolate between a and b with parameter t.
     */
    public static int lerp(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

}
