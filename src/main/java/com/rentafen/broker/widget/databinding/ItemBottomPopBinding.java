/*
 * Binds a LinearLayout row with two TextViews, looking up item_about_tv and then item_content_tv
 * under the root. Both inflate overloads end in bind, which either returns a holder with all three
 * references or throws naming the first missing id. itemRoot is the root itself, so it and
 * getRoot() return the same view.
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

public final class ItemBottomPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAboutTv;

  @NonNull
  public final TextView itemContentTv;

  @NonNull
  public final LinearLayout itemRoot;

  private ItemBottomPopBinding(@NonNull LinearLayout rootView, @NonNull TextView itemAboutTv,
      @NonNull TextView itemContentTv, @NonNull LinearLayout itemRoot) {
    this.rootView = rootView;
    this.itemAboutTv = itemAboutTv;
    this.itemContentTv = itemContentTv;
    this.itemRoot = itemRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the addView step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bottom_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomPopBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.item_about_tv;
      TextView itemAboutTv = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutTv == null) {
        break missingId;
      }

      id = R.id.item_content_tv;
      TextView itemContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemContentTv == null) {
        break missingId;
      }

      LinearLayout itemRoot = (LinearLayout) rootView;

      return new ItemBottomPopBinding((LinearLayout) rootView, itemAboutTv, itemContentTv,
          itemRoot);
    }
    // If item_about_tv is present but item_content_tv is not, id was last set to item_content_tv,
    // so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
