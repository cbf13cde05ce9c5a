/*
 * Checks, through the IndicatorView interface, that SwiperIndicatorView measures itself to fit the
 * page count passed to update and turns GONE when there is a single page. The view sits in a
 * wrap-content FrameLayout, so its measured size is its own choice, and the xhdpi qualifier fixes
 * the density used for the expected pixel sizes.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.rentafen.broker.widget.swiper.IndicatorView;
import com.rentafen.broker.widget.swiper.SwiperIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SwiperTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void indicatorSizesToThePagesAndHidesForOnePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorView indicator = new SwiperIndicatorView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(indicator, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        activity.setContentView(root);

        // A banner scrolling from page 0 towards page 1 of 3.
        indicator.update(3, 0, 1, 0.5f);
        // Idling runs any relayout that update requested, so the measured size reflects three
        // pages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // One 12dp pill plus two 4dp dots with 4dp gaps, at density 2.
        assertEquals(2 * (12 + 2 * (4 + 4)), indicator.getMeasuredWidth());
        // 8 pixels is one 4dp dot at density 2.
        assertEquals(8, indicator.getMeasuredHeight());

        // One page, position 0, next 0 and no offset; the indicator is expected to hide.
        indicator.update(1, 0, 0, 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
