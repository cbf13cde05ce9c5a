/*
 * Exercises the dialog of NumberInputController through its on-screen NumberKeyboardView, tapping
 * keys at their centres as a finger would. The bean helper builds a NumberDataBean with title,
 * hint, unit and the dot setting. The controller shows a dialog, which the test finds with
 * ShadowDialog.getLatestDialog before reading the field and keyboard from it. Results come back
 * through the response callback into an AtomicReference, which stays null until a confirm hands a
 * bean back. The main looper is idled after each tap so the keyboard's posted work has finished
 * before checks.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentafen.broker.widget.input.NumberDataBean;
import com.rentafen.broker.widget.input.NumberInputController;
import com.rentafen.broker.widget.input.NumberKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InputTest {

    /**
     * A down and an up at the same point, 20 ms apart, form a tap; coordinates are in the view's
     * own space, and the looper is idled so the tap's effects are in place on return.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the key with this label, as a finger would. */
    private static void press(NumberKeyboardView keyboardView, String label) {
        // Keys are found by label, so only labelled keys can be pressed; an unknown label fails
        // the test with that label in the message.
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.label != null && label.contentEquals(key.label)) {
                // Key x and y are measured inside the keyboard's padding, so the padding is added
                // to land on the key's centre within the view.
                touch(keyboardView, keyboardView.getPaddingLeft() + key.x + key.width / 2f,
                        keyboardView.getPaddingTop() + key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private static NumberDataBean bean(String supportDot) {
        NumberDataBean bean = new NumberDataBean();
        bean.setTitle("面积");
        bean.setDesc("请输入建筑面积");
        bean.setUnit("㎡");
        // The dot setting is a string: the tests pass 1 for a keypad with a dot key and 0 for one
        // without.
        bean.setSupportDot(supportDot);
        return bean;
    }

    @Test
    public void keypadEntersANumberAndConfirmHandsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<NumberDataBean> result = new AtomicReference<>();
        NumberInputController controller = new NumberInputController(activity, bean("1"));
        // result::set stores the bean handed back on confirm, so the assertNull below means
        // confirm returned nothing.
        controller.setResponseCallback(result::set);
        controller.show();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("面积", ((TextView) dialog.findViewById(R.id.tv_input_info)).getText().toString());
        assertEquals("请输入建筑面积", ((TextView) dialog.findViewById(R.id.tv_prompt)).getText().toString());
        NumberKeyboardView keyboardView = dialog.findViewById(R.id.keyboard);
        EditText input = dialog.findViewById(R.id.et_input_value);

        // Empty input: confirm hands nothing back.
        press(keyboardView, "确定");
        assertNull(result.get());
        assertTrue(dialog.isShowing());

        // A leading 0 is dropped and a second dot is ignored.
        for (String key : new String[] {"0", "1", "2", ".", ".", "5"}) {
            press(keyboardView, key);
        }
        assertEquals("12.5㎡", input.getText().toString());
        // The delete key removes the last typed character, not the unit, so 12.5㎡ becomes 12.㎡.
        press(keyboardView, "删除");
        assertEquals("12.㎡", input.getText().toString());
        press(keyboardView, "5");

        // Touching the field again keeps the keyboard that is there.
        Keyboard keyboard = keyboardView.getKeyboard();
        // Touching the field must not install a new keyboard; assertSame checks it is the very
        // same Keyboard object.
        touch(input, 5, 5);
        assertSame(keyboard, keyboardView.getKeyboard());

        press(keyboardView, "确定");
        // The handed-back value holds only the typed digits, without the unit, and confirming
        // closes the dialog.
        assertEquals("12.5", result.get().getDefaultValue());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keypadWithoutDotHasNoDotKeyAndHideClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberDataBean bean = bean("0");
        // The default value shows in the field with the unit appended when the dialog opens.
        bean.setDefaultValue("80");
        NumberInputController controller = new NumberInputController(activity, bean);
        controller.show();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberKeyboardView keyboardView = dialog.findViewById(R.id.keyboard);
        assertEquals("80㎡", ((EditText) dialog.findViewById(R.id.et_input_value)).getText().toString());
        // With the dot setting 0, no key's first code is the dot character.
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            assertTrue(key.codes[0] != '.');
        }
        press(keyboardView, "收起");
        assertFalse(dialog.isShowing());
    }
}
