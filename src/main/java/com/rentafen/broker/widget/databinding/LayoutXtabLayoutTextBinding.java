/*
 * Binds a LinearLayout holding a Badge, an ImageView dot and two TextViews, realTextView and
 * spaceTextView, and returns typed references to all of them. Both inflate overloads end in bind,
 * which looks the four ids up in the fixed order badge, dot, realTextView, spaceTextView. The
 * first id not found stops the search and is named in the thrown NullPointerException. The holder
 * is built only when all four are present.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.Badge;
import com.rentafen.broker.widget.R;

public final class LayoutXtabLayoutTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Badge badge;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final TextView realTextView;

  @NonNull
  public final TextView spaceTextView;

  private LayoutXtabLayoutTextBinding(@NonNull LinearLayout rootView, @NonNull Badge badge,
      @NonNull ImageView dot, @NonNull TextView realTextView, @NonNull TextView spaceTextView) {
    this.rootView = rootView;
    this.badge = badge;
    this.dot = dot;
    this.realTextView = realTextView;
    this.spaceTextView = spaceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutXtabLayoutTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutXtabLayoutTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only. Attaching waits for the addView below, so
    // the inflater returns this layout's root.
    View root = inflater.inflate(R.layout.layout_xtab_layout_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutXtabLayoutTextBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.badge;
      Badge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.realTextView;
      TextView realTextView = ViewBindings.findChildViewById(rootView, id);
      if (realTextView == null) {
        break missingId;
      }

      id = R.id.spaceTextView;
      TextView spaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (spaceTextView == null) {
        break missingId;
      }

      return new LayoutXtabLayoutTextBinding((LinearLayout) rootView, badge, dot, realTextView,
          spaceTextView);
    }
    // For example, with badge and dot present but realTextView absent, id was last set to
    // realTextView, so the message names it and spaceTextView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
