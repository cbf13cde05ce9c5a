/*
 * Keeps typed references to the views of a password-style form row. These are a title, a
 * required-marker text, an input field inside a LinearLayout container, a clear image, a hide
 * image and top and bottom dividers. inflate adds the row's views to the given parent and binds
 * that parent, so the parent becomes the root. bind runs eight id lookups in a fixed order and
 * throws on the first miss, so every field of an existing instance is set.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

/**
 * Of the form-row bindings shown, this one holds the most views, and it is the only one that
 * exposes the input's container as its own field.
 */
public final class BrokerWidgetFormTableCellPwdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tableCellBottomDivider;

  @NonNull
  public final ImageView tableCellClear;

  @NonNull
  public final ImageView tableCellHideIcon;

  @NonNull
  public final EditText tableCellInput;

  @NonNull
  public final LinearLayout tableCellInputContainer;

  @NonNull
  public final TextView tableCellRequire;

  @NonNull
  public final TextView tableCellTitle;

  @NonNull
  public final View tableCellTopDivider;

  private BrokerWidgetFormTableCellPwdBinding(@NonNull View rootView,
      @NonNull View tableCellBottomDivider, @NonNull ImageView tableCellClear,
      @NonNull ImageView tableCellHideIcon, @NonNull EditText tableCellInput,
      @NonNull LinearLayout tableCellInputContainer, @NonNull TextView tableCellRequire,
      @NonNull TextView tableCellTitle, @NonNull View tableCellTopDivider) {
    this.rootView = rootView;
    this.tableCellBottomDivider = tableCellBottomDivider;
    this.tableCellClear = tableCellClear;
    this.tableCellHideIcon = tableCellHideIcon;
    this.tableCellInput = tableCellInput;
    this.tableCellInputContainer = tableCellInputContainer;
    this.tableCellRequire = tableCellRequire;
    this.tableCellTitle = tableCellTitle;
    this.tableCellTopDivider = tableCellTopDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent given to inflate, or the view given to bind.
    return rootView;
  }

  @NonNull
  public static BrokerWidgetFormTableCellPwdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The row's views are inflated directly into parent, so null is turned down with
    // NullPointerException("parent").
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to a non-null parent. bind(parent) finds them
    // there, so the return value is not kept.
    inflater.inflate(R.layout.broker_widget_form_table_cell_pwd, parent);
    return bind(parent);
  }

  @NonNull
  public static BrokerWidgetFormTableCellPwdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A miss breaks out with id on the view that was not found. A full match returns from within
    // the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.table_cell_bottom_divider;
      View tableCellBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableCellBottomDivider == null) {
        break missingId;
      }

      // table_cell_clear and table_cell_hide_icon are both ImageViews and are told apart only by
      // id. Swapping them in the layout would not fail here.
      id = R.id.table_cell_clear;
      ImageView tableCellClear = ViewBindings.findChildViewById(rootView, id);
      if (tableCellClear == null) {
        break missingId;
      }

      id = R.id.table_cell_hide_icon;
      ImageView tableCellHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (tableCellHideIcon == null) {
        break missingId;
      }

      id = R.id.table_cell_input;
      EditText tableCellInput = ViewBindings.findChildViewById(rootView, id);
      if (tableCellInput == null) {
        break missingId;
      }

      // The generic lookup casts to LinearLayout. A view with this id of another type throws
      // ClassCastException, not the missing-view exception.
      id = R.id.table_cell_input_container;
      LinearLayout tableCellInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableCellInputContainer == null) {
        break missingId;
      }

      // Order matters for the message. If both table_cell_require and table_cell_top_divider are
      // absent, only table_cell_require is named.
      id = R.id.table_cell_require;
      TextView tableCellRequire = ViewBindings.findChildViewById(rootView, id);
      if (tableCellRequire == null) {
        break missingId;
      }

      id = R.id.table_cell_title;
      TextView tableCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (tableCellTitle == null) {
        break missingId;
      }

      id = R.id.table_cell_top_divider;
      View tableCellTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableCellTopDivider == null) {
        break missingId;
      }

      return new BrokerWidgetFormTableCellPwdBinding(rootView, tableCellBottomDivider,
          tableCellClear, tableCellHideIcon, tableCellInput, tableCellInputContainer,
          tableCellRequire, tableCellTitle, tableCellTopDivider);
    }
    // getResourceName yields the full package:type/entry name of the id where the lookups stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
