/*
 * Shows a progress dialog with a "doing" state and a "done" state, over a transparent, undimmed
 * window. setDoingText and setDoneText must be called before the view is built, because
 * onCreateView copies them into the layout only once. done() then hides the doing group and shows
 * the done group, which requires the view to exist.
 */
package com.rentafen.broker.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class BrokerProgressDialog extends DialogFragment {

  View doingGroup;

  View doneGroup;

  String doingText;

  String doneText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The window is configured here because there is no onCreateDialog override.
    // requestWindowFeature still works at this point, since the dialog's content is set later, in
    // onActivityCreated.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A dim amount of 0 leaves the screen behind the dialog at full brightness.
    getDialog().getWindow().setDimAmount(0f);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View view = inflater.inflate(R.layout.dialog_layout_progress, container, false);

    doingGroup = view.findViewById(R.id.dialog_doing);
    doneGroup = view.findViewById(R.id.dialog_done);

    // A text view is made visible only when its text is non-empty. Otherwise it keeps the layout's
    // visibility.
    if (!TextUtils.isEmpty(doingText)) {
      TextView doingTextView = (TextView) view.findViewById(R.id.dialog_doing_text);
      doingTextView.setText(doingText);
      doingTextView.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(doneText)) {
      TextView doneTextView = (TextView) view.findViewById(R.id.dialog_done_text);
      doneTextView.setText(doneText);
      doneTextView.setVisibility(View.VISIBLE);
    }

    return view;
  }

  /**
   * Both group fields are null until onCreateView runs, so this throws if called earlier.
   */
  public void done() {
    doingGroup.setVisibility(View.GONE);
    doneGroup.setVisibility(View.VISIBLE);
  }

  public void setDoingText(String text) {
    doingText = text;
  }

  public void setDoneText(String text) {
    doneText = text;
  }

  /**
   * Unlike BrokerDialog.show, there is no isAdded check, so every call adds this fragment.
   */
  public void show(FragmentManager manager, String tag) {
    final FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(this, tag);
    transaction.commitAllowingStateLoss();
  }
}
