/*
 * Builds the custom input views directly from Robolectric attribute sets, as a layout would
 * inflate them, and drives them with text changes, focus, touches and clicks. IndicatorEditText is
 * checked through its counter text and colour, and DeleteEditText through its end compound
 * drawable. The radio button and check box are checked through their drawables, colours and
 * checked state. A fresh activity from setUp supplies the context and colours for each test.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The input views as a layout declares them and the user types and taps. */
@RunWith(RobolectricTestRunner.class)
public class InputsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A set-up activity for each test gives every view a themed context and resources for its
        // colours.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void indicatorCountsAndTurnsRedPastTheLimit() {
        IndicatorEditText view = new IndicatorEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.inputMaxLength, "5").build());
        // The counter in mInputCount follows the text of mContent: 3 characters with a max of 5
        // show 3/5 in the light grey colour.
        view.mContent.setText("abc");
        assertEquals("3/5", view.mInputCount.getText().toString());
        assertEquals(activity.getColor(R.color.brokerLightGrayColor), view.mInputCount.getCurrentTextColor());

        // Text past the limit is kept, not cut: 6 characters show 6/5 and the counter switches to
        // the error colour.
        view.mContent.setText("abcdef");
        assertEquals("abcdef", view.mContent.getText().toString());
        assertEquals("6/5", view.mInputCount.getText().toString());
        assertEquals(activity.getColor(R.color.brokerErrorColor), view.mInputCount.getCurrentTextColor());
    }

    @Test
    public void deleteIconShowsWhileFocusedWithTextAndClearsOnTap() {
        DeleteEditText edit = new DeleteEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.showDeleteIcon, "true").build());
        LinearLayout root = new LinearLayout(activity);
        root.addView(edit, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Attaching the edit at 600 px wide inside a laid-out window gives it a size and lets it
        // take focus.
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        edit.setText("上海");
        // Index 2 is the end drawable; text alone does not show the icon until the field has
        // focus.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        Drawable icon = edit.getCompoundDrawables()[2];
        assertNotNull(icon);

        // x is the icon's centre: the view width less the right padding less half the icon width,
        // so the up event lands on the icon.
        float x = edit.getWidth() - edit.getPaddingRight() - icon.getBounds().width() / 2f;
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setText("x");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // Disabling the field hides the icon even though it still has text.
        edit.setEnabled(false);
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void radioButtonTintsItsCheckedBoxAndCheckBoxUnchecksOnSecondTap() {
        BrokerRadioButton radio = new BrokerRadioButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.checkColor, "#FF00FF00").build());
        Drawable box = radio.getCompoundDrawables()[0];
        // 18dp converted to pixels at this density; the box drawable's bounds use this size.
        int size = (int) (18 * activity.getResources().getDisplayMetrics().density);
        assertEquals(size, box.getBounds().width());
        assertEquals(activity.getColor(R.color.brokerNormalTextColor), radio.getCurrentTextColor());

        // Two clicks leave the radio checked, since clicking a checked radio button does not
        // uncheck it, unlike the check box below.
        radio.performClick();
        radio.performClick();
        assertTrue(radio.isChecked());
        // The checked box carries a colour filter, set from the checkColor attribute.
        assertNotNull(box.getCurrent().getColorFilter());

        BrokerCheckBox check = new BrokerCheckBox(activity);
        check.performClick();
        assertTrue(check.isChecked());
        check.performClick();
        assertFalse(check.isChecked());
        assertEquals(Color.TRANSPARENT, ((android.graphics.drawable.ColorDrawable) check.getBackground()).getColor());
    }
}
