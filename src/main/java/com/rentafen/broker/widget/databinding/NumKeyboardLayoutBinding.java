/*
 * Wraps a layout whose root is itself a NumberKeyboardView, exposed as both getRoot() and
 * keyboard, which refer to the same object. Callers inflate through either overload, which ends in
 * bind, or bind a view they already hold.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.input.NumberKeyboardView;

public final class NumKeyboardLayoutBinding implements ViewBinding {
  @NonNull
  private final NumberKeyboardView rootView;

  @NonNull
  public final NumberKeyboardView keyboard;

  private NumKeyboardLayoutBinding(@NonNull NumberKeyboardView rootView,
      @NonNull NumberKeyboardView keyboard) {
    this.rootView = rootView;
    this.keyboard = keyboard;
  }

  @Override
  @NonNull
  public NumberKeyboardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NumKeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumKeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.num_keyboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumKeyboardLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check stops a null from reaching both fields and fails
    // at once with the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type throws ClassCastException on this cast.
    NumberKeyboardView keyboard = (NumberKeyboardView) rootView;

    return new NumKeyboardLayoutBinding((NumberKeyboardView) rootView, keyboard);
  }
}
