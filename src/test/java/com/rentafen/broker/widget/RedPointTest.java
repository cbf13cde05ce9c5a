/*
 * Checks that a RedPoint badge built from an attribute set with a point colour, given the text "3"
 * and a fixed 40-pixel height, lays out as a 40 by 40 square with white text on a GradientDrawable
 * filled with that colour. The view is placed in a real window, and the main looper is idled on
 * both sides of a forced pre-draw pass, so sizes are read only after layout, pre-draw listeners
 * and anything they post have run.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.redpoint.RedPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedPointTest {

    @Test
    public void badgeIsAsWideAsItIsHighInItsColourWithWhiteText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedPoint point = new RedPoint(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.point_color, "@color/brokerErrorColor")
                .build());
        point.setText("3");
        FrameLayout root = new FrameLayout(activity);
        // The width is left to wrap content while the height is fixed at 40, so the width
        // assertion of 40 can only pass if the badge matches its width to its height.
        root.addView(point, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 40));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // Fires pre-draw listeners directly; the second idle then runs anything they posted.
        point.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(40, point.getHeight());
        assertEquals(40, point.getWidth());
        assertEquals(ContextCompat.getColor(activity, R.color.WhiteColor), point.getCurrentTextColor());
        // The cast fails the test unless the background is a GradientDrawable; its fill is read
        // through getColor, which returns a ColorStateList.
        GradientDrawable background = (GradientDrawable) point.getBackground();
        assertEquals(ContextCompat.getColor(activity, R.color.brokerErrorColor),
                background.getColor().getDefaultColor());
    }
}
