/*
 * Wraps a layout whose root is itself a CheckBox and exposes it twice, as getRoot() and as
 * tagText, which are the same object. bind does no child lookup, only a null check and a cast.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentafen.broker.widget.R;

public final class ItemGridviewTagBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox tagText;

  private ItemGridviewTagBinding(@NonNull CheckBox rootView, @NonNull CheckBox tagText) {
    this.rootView = rootView;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridviewTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridviewTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gridview_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridviewTagBinding bind(@NonNull View rootView) {
    // Casting null does not fail in Java, so without this check a null would be stored in both
    // fields. The check fails early with the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox tagText = (CheckBox) rootView;

    return new ItemGridviewTagBinding((CheckBox) rootView, tagText);
  }
}
