/*
 * Checks BrokerLoadingDialog as a DialogFragment in a FragmentActivity. Repeated show adds it only
 * once, and its content is a BrokerLoadingView. Back press is ignored unless setCancelable(true)
 * was called. Fragment transactions are posted, so each check idles the main looper first, and the
 * fragment count in the support FragmentManager shows whether the dialog is still attached.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.rentafen.broker.widget.loading.BrokerLoadingDialog;
import com.rentafen.broker.widget.loading.BrokerLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void loadingDialogShowsOnceAndBackDoesNotCloseIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrokerLoadingDialog loading = new BrokerLoadingDialog();
        loading.show(activity);
        // A second show before the first is committed must not add another fragment, as the count
        // of 1 below checks.
        loading.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Dialog dialog = loading.getDialog();
        assertTrue(dialog.isShowing());
        // The first child of the content frame is the loading view itself.
        assertTrue(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)
                instanceof BrokerLoadingView);

        // By default the dialog is not cancelable, so back leaves it showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoadingDialogDismissedRightAfterShowIsNeverLeftOnScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrokerLoadingDialog loading = new BrokerLoadingDialog();
        loading.show(activity);
        // Dismissing straight after show, before the looper has run the show, must still leave no
        // fragment behind.
        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void cancelableLoadingDialogClosesOnBackAndCanShowAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrokerLoadingDialog loading = new BrokerLoadingDialog();
        loading.setCancelable(true);
        loading.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        loading.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // The same instance can be shown again after back cancelled it and it was removed.
        loading.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.getDialog().isShowing());
    }
}
