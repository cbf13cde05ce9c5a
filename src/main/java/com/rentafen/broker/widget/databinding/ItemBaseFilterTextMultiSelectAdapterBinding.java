/*
 * Inflates or wraps a LinearLayout row holding a BrokerCheckBox and a FilterCheckedTextView, and
 * hands back typed references to them. Both inflate overloads end in bind, and callers can also
 * pass an already inflated view straight to bind. bind checks the children in a fixed order, check
 * box first and then text view, and throws naming the first id it cannot find. The root itself
 * doubles as filterBarCheckedLl, so rootView and that field point at the same object.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.BrokerCheckBox;
import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.view.FilterCheckedTextView;

public final class ItemBaseFilterTextMultiSelectAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BrokerCheckBox checkBox;

  @NonNull
  public final LinearLayout filterBarCheckedLl;

  @NonNull
  public final FilterCheckedTextView filterBarCheckedTv;

  private ItemBaseFilterTextMultiSelectAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull BrokerCheckBox checkBox, @NonNull LinearLayout filterBarCheckedLl,
      @NonNull FilterCheckedTextView filterBarCheckedTv) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.filterBarCheckedLl = filterBarCheckedLl;
    this.filterBarCheckedTv = filterBarCheckedTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseFilterTextMultiSelectAdapterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseFilterTextMultiSelectAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater give the row layout params from
    // parent without adding it. The addView below does the attaching, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_base_filter_text_multi_select_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseFilterTextMultiSelectAdapterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.check_box;
      BrokerCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails here
      // with a ClassCastException.
      LinearLayout filterBarCheckedLl = (LinearLayout) rootView;

      id = R.id.filter_bar_checked_tv;
      FilterCheckedTextView filterBarCheckedTv = ViewBindings.findChildViewById(rootView, id);
      if (filterBarCheckedTv == null) {
        break missingId;
      }

      return new ItemBaseFilterTextMultiSelectAdapterBinding((LinearLayout) rootView, checkBox,
          filterBarCheckedLl, filterBarCheckedTv);
    }
    // id still holds the last id assigned before the break, so if the check box is found but the
    // text view is not, the message names filter_bar_checked_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
