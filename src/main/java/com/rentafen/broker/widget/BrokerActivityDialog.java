/*
 * Shows a caller-supplied view inside a frame with a close button, as a dialog with no title and a
 * transparent window background. setContent must be called before the view is built, because
 * onCreateView reads mContent and mContentHeight only once. onCreateDialog runs first and computes
 * the default height that onCreateView uses when no height was given. onActivityCreated then sizes
 * the window to the screen width minus a 40dp margin on each side, and show adds the fragment
 * through a state-loss-tolerant commit.
 */
package com.rentafen.broker.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.widget.FrameLayout;

public class BrokerActivityDialog extends DialogFragment {

  private View mContent;
  /**
   * A value of 0 means "use defaultHeight". Any other value, such as a pixel count or WRAP_CONTENT
   * (-2), is passed on unchanged as the frame child's height.
   */
  private int mContentHeight;
  private int defaultHeight;

  public BrokerActivityDialog() {
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // 390dp in pixels: at density 2 this gives 780. onCreateView needs this value, and it runs
    // after this method.
    defaultHeight = (int) (390 * getResources().getDisplayMetrics().density);

    return dialog;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

    // At 1080px wide and density 3 this gives 1080 - 240 = 840px.
    params.width = displayMetrics.widthPixels - (int) (2 * 40 * displayMetrics.density);
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.gravity = Gravity.CENTER;
    getDialog().getWindow().setAttributes(params);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_layout_broker_activity, container, false);

    FrameLayout contentLay = (FrameLayout) rootView.findViewById(R.id.content);

    if (mContent != null) {
      // Only 0 is replaced. The WRAP_CONTENT branch assigns the value it already holds.
      if (mContentHeight == 0) {
        mContentHeight = defaultHeight;
      } else if (mContentHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
        mContentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
      // A view may have just one parent, and addView throws if mContent is still attached, for
      // example from a previous onCreateView.
      if (mContent.getParent() instanceof ViewGroup) {
        ((ViewGroup) mContent.getParent()).removeView(mContent);
      }
      contentLay.addView(mContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mContentHeight));
    }

    rootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Dismissing with state loss allowed avoids an exception if the host has already saved its
        // state.
        BrokerActivityDialog.this.dismissAllowingStateLoss();
      }
    });

    return rootView;
  }

  public void setContent(View content) {
    mContent = content;
  }

  public void setContent(View content, int height) {
    mContent = content;
    mContentHeight = height;
  }

  /**
   * The add is committed allowing state loss, so it does not throw after onSaveInstanceState, but
   * it may not survive a state restore.
   */
  public void show(FragmentManager manager, String tag) {
    final FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(this, tag);
    transaction.commitAllowingStateLoss();
  }
}
