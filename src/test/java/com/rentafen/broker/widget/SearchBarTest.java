/*
 * Drives BrokerSearchBar through its setters and its package-visible child views, and checks their
 * visibility, layout rules and click routing. The first test uses the default style: a hint that
 * hides while there is text, a clear button that empties the field and brings the hint back, hint
 * drawable padding given in dp, and moving the hint from the centre back to the left. The second
 * builds the bar from attributes for the secondary, indicator-only style and checks that cancel is
 * gone, the hint is centred, the edit field is disabled and a tap on it reaches the bar's own
 * click listener.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.house.unify.utils.UIUtils;
import com.rentafen.broker.widget.searchbar.BrokerSearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

    @Test
    public void typingHidesTheHintAndShowsClearWhichEmptiesTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerSearchBar bar = new BrokerSearchBar(activity);
        activity.setContentView(bar);
        bar.setHint("搜索小区");
        assertEquals("搜索小区", bar.hintTv.getText().toString());
        // The default style shows the cancel text.
        assertEquals(View.VISIBLE, bar.cancelTv.getVisibility());

        bar.setText("万科");
        assertEquals("万科", bar.getText());
        assertEquals(View.GONE, bar.hintTv.getVisibility());
        assertEquals(View.VISIBLE, bar.clearIv.getVisibility());
        // performClick runs the clear button's listener synchronously, so the field and hint can
        // be checked straight after.
        bar.clearIv.performClick();
        assertEquals("", bar.getText());
        assertEquals(View.VISIBLE, bar.hintTv.getVisibility());
        assertEquals(View.GONE, bar.clearIv.getVisibility());

        // The argument is in dp and the expected padding comes from the same UIUtils.dp2px helper,
        // so the assertion holds at any screen density.
        bar.setHintDrawableSpace(6);
        assertEquals(UIUtils.dp2px(activity, 6), bar.hintTv.getCompoundDrawablePadding());

        // Turning centring on and then off checks that the off call removes CENTER_IN_PARENT, not
        // only adds ALIGN_PARENT_LEFT; getRule returns 0 for a rule that is not set.
        bar.setShowHintAtCenter(true);
        bar.setShowHintAtCenter(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar.hintContainer.getLayoutParams();
        assertEquals(0, params.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_LEFT) != 0);
    }

    @Test
    public void secondaryIndicatorBarCentresTheHintAndTheTapGoesToTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerSearchBar bar = new BrokerSearchBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.SearchStyle, "secondary")
                .addAttribute(R.attr.IsIndicator, "true")
                .build());
        activity.setContentView(bar);
        // Idling lets anything the bar posts while being attached run before visibility and layout
        // rules are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.cancelTv.getVisibility());
        assertTrue(((RelativeLayout.LayoutParams) bar.hintContainer.getLayoutParams())
                .getRule(RelativeLayout.CENTER_IN_PARENT) != 0);
        assertFalse(bar.editText.isEnabled());

        // A one-element array, so the lambda can change the count.
        int[] taps = {0};
        bar.setOnClickListener(v -> taps[0]++);
        long now = SystemClock.uptimeMillis();
        // The touch point is the middle of the edit field in the bar's coordinates: the field's
        // left within inputContainer plus inputContainer's left within the bar; y is half the
        // field's height, measured from the top of the bar.
        float x = bar.editText.getLeft() + bar.inputContainer.getLeft() + bar.editText.getWidth() / 2f;
        float y = bar.editText.getHeight() / 2f;
        // Both events share a down time, as a real tap does, and the up follows 20 ms later, far
        // short of a long press.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The read-only field passes the tap on to the bar.
        assertEquals(1, taps[0]);
    }
}
