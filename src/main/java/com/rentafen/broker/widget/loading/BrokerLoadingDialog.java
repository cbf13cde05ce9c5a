/*
 * Shows an untitled loading dialog on a transparent background, with a BrokerLoadingView as its
 * content, sized to wrap that view and centred. Callers use show(FragmentActivity) or
 * show(Fragment). Both guard with an AtomicBoolean so that repeated calls add the fragment at most
 * once while it is showing. dismiss, dismissAllowingStateLoss and onDismiss clear that flag. The
 * cancel settings are held in fields and reach the dialog in onCreateDialog, so they take effect
 * only if set before the dialog is shown.
 */
package com.rentafen.broker.widget.loading;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loading 弹窗
 */
public class BrokerLoadingDialog extends DialogFragment {
    private final String TAG = "BrokerLoadingDialog";

    /**
     * Both flags default to false, so the loading dialog cannot be closed by back or an outside
     * touch unless a caller enables it first.
     */
    private boolean canceledOnTouchOutside = false;

    private boolean cancelable = false;

    /**
     * True from the moment a show call wins the compareAndSet until a dismiss or onDismiss resets
     * it, so a second show in between does nothing.
     */
    private AtomicBoolean isShowing = new AtomicBoolean(false);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets content, which happens after
        // this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fields are copied onto the dialog only here, so setCancelable and
        // setCanceledOnTouchOutside must be called before show to take effect. The fragment's own
        // flag is set too, as the fragment copies it onto the dialog after this.
        setCancelable(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateDialog, so the dialog and its window already exist. Their
        // attributes are changed here to wrap the content view and centre it.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment installs this returned view as the dialog's content, so no layout file is
        // inflated.
        return new BrokerLoadingView(inflater.getContext());
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The superclass is updated as well so that the fragment's own cancel handling matches the
        // value that isCancelable reports.
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    @Deprecated
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Both framework show overloads pass straight through without touching isShowing, so a
        // dialog shown this way is not guarded against double showing.
        return super.show(transaction, tag);
    }

    @Override
    @Deprecated
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    public void show(FragmentActivity activity) {
        // If the checks below fail, the flag stays set anyway, and later show calls do nothing
        // until a dismiss clears it.
        if (isShowing.compareAndSet(false, true)) {
            // Adding the fragment to a finishing activity's manager would tie it to a screen that
            // is going away, so that case is skipped.
            if (!isAdded() && activity != null && !activity.isFinishing()) {
                show(activity.getSupportFragmentManager(), TAG);
            }
        }
    }

    public void show(Fragment host) {
        if (isShowing.compareAndSet(false, true)) {
            // The child fragment manager scopes the dialog to the host fragment, and it is only
            // usable while the host is added.
            if (!isAdded() && host != null && host.isAdded()) {
                show(host.getChildFragmentManager(), TAG);
            }
        }
    }

    @Override
    public void dismiss() {
        // Routed to the state-loss variant so that dismissing after the activity has saved its
        // state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Skips the framework dismiss when the fragment was never added or queued to be added, but
        // still clears the flag so show works again.
        if (isAdded() || getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
        isShowing.set(false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers closes that do not pass through dismiss, such as a back press or an outside touch
        // when cancelling is enabled.
        isShowing.set(false);
    }
}
