/*
 * Keeps typed references to a form row's views: a title, a required-marker text, an input field, a
 * FetchCodeButton and top and bottom dividers. inflate adds the row's views to the given parent
 * and then binds that parent, so the parent becomes the root. bind can also be called on its own
 * for any view whose subtree already holds these ids. bind looks up each child by id and stops at
 * the first one it cannot find, so every field of an instance that exists is set.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.FetchCodeButton;
import com.rentafen.broker.widget.R;

/**
 * Only bind creates instances, through the private constructor, and only after all six lookups
 * have found a view.
 */
public final class BrokerWidgetFormTableCellFetchCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tableCellBottomDivider;

  @NonNull
  public final FetchCodeButton tableCellFetchCode;

  @NonNull
  public final EditText tableCellInput;

  @NonNull
  public final TextView tableCellRequire;

  @NonNull
  public final TextView tableCellTitle;

  @NonNull
  public final View tableCellTopDivider;

  private BrokerWidgetFormTableCellFetchCodeBinding(@NonNull View rootView,
      @NonNull View tableCellBottomDivider, @NonNull FetchCodeButton tableCellFetchCode,
      @NonNull EditText tableCellInput, @NonNull TextView tableCellRequire,
      @NonNull TextView tableCellTitle, @NonNull View tableCellTopDivider) {
    this.rootView = rootView;
    this.tableCellBottomDivider = tableCellBottomDivider;
    this.tableCellFetchCode = tableCellFetchCode;
    this.tableCellInput = tableCellInput;
    this.tableCellRequire = tableCellRequire;
    this.tableCellTitle = tableCellTitle;
    this.tableCellTopDivider = tableCellTopDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent passed to inflate, or the view passed to bind, and not a separate row
    // view.
    return rootView;
  }

  @NonNull
  public static BrokerWidgetFormTableCellFetchCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The row's views are inflated directly into parent, so a parent is required, and a null one
    // is rejected with a NullPointerException named "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // When root is non-null, this inflate overload attaches the new views to parent. Its return
    // value is not needed, because bind(parent) finds the children in parent's subtree.
    inflater.inflate(R.layout.broker_widget_form_table_cell_fetch_code, parent);
    return bind(parent);
  }

  @NonNull
  public static BrokerWidgetFormTableCellFetchCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of this block while id still holds the missing view's id. Success
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.table_cell_bottom_divider;
      View tableCellBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableCellBottomDivider == null) {
        break missingId;
      }

      // The lookup is generic, so if a view with this id exists but is not a FetchCodeButton, the
      // assignment throws ClassCastException instead of reaching the missing-view path.
      id = R.id.table_cell_fetch_code;
      FetchCodeButton tableCellFetchCode = ViewBindings.findChildViewById(rootView, id);
      if (tableCellFetchCode == null) {
        break missingId;
      }

      id = R.id.table_cell_input;
      EditText tableCellInput = ViewBindings.findChildViewById(rootView, id);
      if (tableCellInput == null) {
        break missingId;
      }

      id = R.id.table_cell_require;
      TextView tableCellRequire = ViewBindings.findChildViewById(rootView, id);
      if (tableCellRequire == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss. If both table_cell_fetch_code
      // and table_cell_title are absent, only table_cell_fetch_code is named.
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

      return new BrokerWidgetFormTableCellFetchCodeBinding(rootView, tableCellBottomDivider,
          tableCellFetchCode, tableCellInput, tableCellRequire, tableCellTitle, tableCellTopDivider
      );
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // input produces a message ending in id/table_cell_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
