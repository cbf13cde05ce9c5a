/*
 * Binds a LinearLayout holding two TextViews, tab_title and tab_value, found in that order under
 * the root. Both inflate overloads end in bind, which returns the holder only when both children
 * exist. Otherwise it throws a NullPointerException naming the first id that is missing.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class ItemWheelTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final TextView tabValue;

  private ItemWheelTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tabTitle,
      @NonNull TextView tabValue) {
    this.rootView = rootView;
    this.tabTitle = tabTitle;
    this.tabValue = tabValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWheelTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWheelTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is handed to the inflater only for layout params. The view is attached, if asked, by
    // the addView that follows, which throws when parent is null.
    View root = inflater.inflate(R.layout.item_wheel_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWheelTabLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.tab_value;
      TextView tabValue = ViewBindings.findChildViewById(rootView, id);
      if (tabValue == null) {
        break missingId;
      }

      return new ItemWheelTabLayoutBinding((LinearLayout) rootView, tabTitle, tabValue);
    }
    // When tab_title itself is missing, the break happens with id still set to tab_title, so
    // tab_value is never searched and only the first missing id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
