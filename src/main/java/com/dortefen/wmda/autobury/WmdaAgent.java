/*
 * Static entry points that instrumented code calls from fragment lifecycle methods and click
 * listeners. Calls for android.app and androidx fragments go to the matching PageManager methods.
 * A hidden-state change is turned into a visible flag, so hidden=true becomes visible=false.
 * Clicks from views, alert dialog buttons and adapter items all go to
 * AutoEventManager.recordViewClick on the calling thread.
 */
package com.dortefen.wmda.autobury;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.dortefen.wmda.util.Logger;

/**
 * 自动埋点的调用入口
 */
public class WmdaAgent {
    private static final String TAG = "WmdaAgent";

    public static void onFragmentCreated(android.app.Fragment fragment) {
        Logger.debug(TAG, "onFragmentCreated");
        PageManager.getInstance().onFragmentCreated(fragment);
    }

    public static void onFragmentResumed(android.app.Fragment fragment) {
        Logger.debug(TAG, "onFragmentResumed");
        PageManager.getInstance().onFragmentResumed(fragment);
    }

    public static void onFragmentPaused(android.app.Fragment fragment) {
        Logger.debug(TAG, "onFragmentPaused");
        PageManager.getInstance().onFragmentPaused(fragment);
    }

    public static void onFragmentDestroy(android.app.Fragment fragment) {
        Logger.debug(TAG, "onFragmentDestroy");
        PageManager.getInstance().onFragmentDestroy(fragment);
    }

    public static void onFragmentHiddenChanged(android.app.Fragment fragment, boolean hidden) {
        Logger.debug(TAG, "onFragmentHiddenChanged");
        // Inverted because PageManager takes visibility, while this callback reports hidden.
        PageManager.getInstance().notifyFragmentVisible(fragment, !hidden);
    }

    public static void setFragmentUserVisibleHint(android.app.Fragment fragment, boolean isVisibleToUser) {
        Logger.debug(TAG, "setFragmentUserVisibleHint");
        // The user-visible hint is already a visibility flag, so it is passed through unchanged.
        PageManager.getInstance().notifyFragmentVisible(fragment, isVisibleToUser);
    }

    public static void onSupportFragmentCreated(androidx.fragment.app.Fragment fragment) {
        Logger.debug(TAG, "onSupportFragmentCreated");
        PageManager.getInstance().onSupportFragmentCreated(fragment);
    }

    public static void onSupportFragmentResumed(androidx.fragment.app.Fragment fragment) {
        Logger.debug(TAG, "onSupportFragmentResumed");
        PageManager.getInstance().onSupportFragmentResumed(fragment);
    }

    public static void onSupportFragmentPaused(androidx.fragment.app.Fragment fragment) {
        Logger.debug(TAG, "onSupportFragmentPaused");
        PageManager.getInstance().onSupportFragmentPaused(fragment);
    }

    public static void onSupportFragmentDestroy(androidx.fragment.app.Fragment fragment) {
        Logger.debug(TAG, "onSupportFragmentDestroy");
        PageManager.getInstance().onSupportFragmentDestroy(fragment);
    }

    public static void onSupportFragmentHiddenChanged(androidx.fragment.app.Fragment fragment, boolean hidden) {
        Logger.debug(TAG, "onSupportFragmentHiddenChanged");
        // Inverted for the same reason as the framework fragment variant.
        PageManager.getInstance().notifySupportFragmentVisible(fragment, !hidden);
    }

    public static void setSupportFragmentUserVisibleHint(androidx.fragment.app.Fragment fragment, boolean isVisibleToUser) {
        Logger.debug(TAG, "setSupportFragmentUserVisibleHint");
        PageManager.getInstance().notifySupportFragmentVisible(fragment, isVisibleToUser);
    }

    public static void onViewClick(View view) {
        AutoEventManager.getInstance().recordViewClick(view);
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
        // Only an AlertDialog can return a button for which. Clicks from any other dialog are
        // ignored.
        if (dialog instanceof AlertDialog) {
            try {
                Button button = ((AlertDialog) dialog).getButton(which);
                // getButton may return null, for example when which is a list item index, and
                // recordViewClick returns at once for null.
                AutoEventManager.getInstance().recordViewClick(button);
            } catch (Exception e) {
                Logger.error(TAG, "onDialogClick error: ", e);
            }
        }
    }

    public static void onItemClick(AdapterView view, View itemView, int position, long id) {
        Logger.debug(TAG, "onItemClick start, position= " + position + " ,id=" + id);

        // For a Spinner the spinner itself is recorded. For any other adapter view the clicked
        // item view is recorded, so picking row 3 of a ListView records that row's view.
        if (view instanceof Spinner) {
            AutoEventManager.getInstance().recordViewClick(view);
        } else {
            AutoEventManager.getInstance().recordViewClick(itemView);
        }
    }
}
