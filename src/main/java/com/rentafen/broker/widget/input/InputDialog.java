package com.rentafen.broker.widget.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The dialog an input controller fills with its layout: full width, at the bottom of the screen.
 */
public class InputDialog extends Dialog {

  public InputDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After setContentView, which sizes a floating window to wrap its content.
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    // Full width; the height still wraps the content.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
}
