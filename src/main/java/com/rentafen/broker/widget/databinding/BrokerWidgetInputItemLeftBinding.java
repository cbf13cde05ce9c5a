/*
 * Keeps typed references to the left part of an input item: a ConstraintLayout root, a title text
 * and two images. inflate creates the root, optionally adds it to a parent, and binds that root.
 * bind needs a ConstraintLayout root and three children found by id, and fails otherwise. leftArea
 * and the private root are the same object.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class BrokerWidgetInputItemLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as the root, exposed for callers under this name, so changes made
   * through it act on the root.
   */
  @NonNull
  public final ConstraintLayout leftArea;

  @NonNull
  public final ImageView starTv;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView titleTV;

  private BrokerWidgetInputItemLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout leftArea, @NonNull ImageView starTv, @NonNull ImageView titleIcon,
      @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.leftArea = leftArea;
    this.starTv = starTv;
    this.titleIcon = titleIcon;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrokerWidgetInputItemLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerWidgetInputItemLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent provide layout params without adding the view. Adding depends
    // on the flag below.
    View root = inflater.inflate(R.layout.broker_widget_input_item_left, parent, false);
    // attachToParent true with a null parent throws at addView, so a parent is required whenever
    // this flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerWidgetInputItemLeftBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException before a missing child could be reported.
      ConstraintLayout leftArea = (ConstraintLayout) rootView;

      // starTv is an ImageView even though its name suggests text. The lookup checks only the id
      // and the cast type.
      id = R.id.starTv;
      ImageView starTv = ViewBindings.findChildViewById(rootView, id);
      if (starTv == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      // Passes the same ConstraintLayout twice, as the root and as leftArea.
      return new BrokerWidgetInputItemLeftBinding((ConstraintLayout) rootView, leftArea, starTv,
          titleIcon, titleTV);
    }
    // Reached only after a break, with id on the first of starTv, titleIcon and titleTV that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
