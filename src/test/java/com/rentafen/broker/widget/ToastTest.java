/*
 * Checks the app's Toast wrapper against Robolectric's ShadowToast, setting App's lifecycle to
 * RESUMED for the foreground and CREATED for the background. In the foreground a message shows in
 * the app's own centred TextView, a short text gets LENGTH_SHORT and a longer one LENGTH_LONG, and
 * a new toast cancels the previous one. In the background the toast carries no custom view, and an
 * empty message shows nothing.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.dortefen.house.unify.App;
import com.rentafen.broker.widget.toast.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    /**
     * The cast fails the test unless App's lifecycle is a LifecycleRegistry; setCurrentState moves
     * it to the given state at once.
     */
    private void setForeground(boolean foreground) {
        ((LifecycleRegistry) App.getLifecycle())
                .setCurrentState(foreground ? Lifecycle.State.RESUMED : Lifecycle.State.CREATED);
    }

    @After
    public void tearDown() {
        // Puts the app back in the background after each test, so a foreground state cannot leak
        // into the next.
        setForeground(false);
    }

    @Test
    public void foregroundToastShowsTheCentredBrokerViewAndReplacesThePreviousOne() {
        setForeground(true);
        Toast.show("已保存");
        android.widget.Toast first = ShadowToast.getLatestToast();
        assertEquals(android.widget.Toast.LENGTH_SHORT, first.getDuration());
        assertEquals(Gravity.CENTER, first.getGravity());
        assertEquals("已保存", ((TextView) first.getView()).getText().toString());

        // The 12-character message gets LENGTH_LONG where the 3-character one got LENGTH_SHORT,
        // and showing it cancels the first toast.
        Toast.show("这是一条超过七个字的提示");
        android.widget.Toast second = ShadowToast.getLatestToast();
        assertEquals(android.widget.Toast.LENGTH_LONG, second.getDuration());
        assertTrue(shadowOf(first).isCancelled());

        // A string resource id is resolved to its text before being shown.
        Toast.show(R.string.broker_ok);
        assertEquals("确定", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void backgroundToastKeepsTheSystemTextAndEmptyMessagesShowNothing() {
        setForeground(false);
        // An empty message shows no toast at all, so the count stays 0.
        Toast.show("");
        assertEquals(0, ShadowToast.shownToastCount());
        // Called through INSTANCE with an explicit duration; in the background the toast has no
        // custom view and carries the message as its plain text.
        Toast.INSTANCE.show("后台", android.widget.Toast.LENGTH_LONG);
        assertNull(ShadowToast.getLatestToast().getView());
        assertEquals("后台", ShadowToast.getTextOfLatestToast());
    }
}
