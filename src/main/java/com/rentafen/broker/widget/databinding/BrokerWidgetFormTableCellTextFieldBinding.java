/*
 * Keeps typed references to a text-field form row's views. These are a title, a required-marker
 * text, an input field, an input-count text, an error text and top and bottom dividers. inflate
 * adds the row's views to the given parent and binds that parent, so the parent becomes the root.
 * bind runs seven id lookups in a fixed order and throws on the first miss, so an instance always
 * has every field set.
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

import com.rentafen.broker.widget.R;

/**
 * tvError is the only field here whose id does not share the table_cell_ prefix. It is looked up
 * last.
 */
public final class BrokerWidgetFormTableCellTextFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tableCellBottomDivider;

  @NonNull
  public final EditText tableCellInput;

  @NonNull
  public final TextView tableCellInputCount;

  @NonNull
  public final TextView tableCellRequire;

  @NonNull
  public final TextView tableCellTitle;

  @NonNull
  public final View tableCellTopDivider;

  @NonNull
  public final TextView tvError;

  private BrokerWidgetFormTableCellTextFieldBinding(@NonNull View rootView,
      @NonNull View tableCellBottomDivider, @NonNull EditText tableCellInput,
      @NonNull TextView tableCellInputCount, @NonNull TextView tableCellRequire,
      @NonNull TextView tableCellTitle, @NonNull View tableCellTopDivider,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.tableCellBottomDivider = tableCellBottomDivider;
    this.tableCellInput = tableCellInput;
    this.tableCellInputCount = tableCellInputCount;
    this.tableCellRequire = tableCellRequire;
    this.tableCellTitle = tableCellTitle;
    this.tableCellTopDivider = tableCellTopDivider;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent passed to inflate, or the view passed to bind, not a separate row view.
    return rootView;
  }

  @NonNull
  public static BrokerWidgetFormTableCellTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The row's views go straight into parent, so a null parent is rejected with
    // NullPointerException("parent").
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the views to parent. bind(parent) then locates
    // them there.
    inflater.inflate(R.layout.broker_widget_form_table_cell_text_field, parent);
    return bind(parent);
  }

  @NonNull
  public static BrokerWidgetFormTableCellTextFieldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out with id on the missing view. A full match returns inside the
    // block.
    missingId: {
      id = R.id.table_cell_bottom_divider;
      View tableCellBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableCellBottomDivider == null) {
        break missingId;
      }

      id = R.id.table_cell_input;
      EditText tableCellInput = ViewBindings.findChildViewById(rootView, id);
      if (tableCellInput == null) {
        break missingId;
      }

      // table_cell_input_count, table_cell_require and table_cell_title are all TextViews, so only
      // the id tells them apart and a mix-up in the layout passes unnoticed.
      id = R.id.table_cell_input_count;
      TextView tableCellInputCount = ViewBindings.findChildViewById(rootView, id);
      if (tableCellInputCount == null) {
        break missingId;
      }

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

      // Checked last, so a layout that lacks only tv_error still runs all six earlier lookups
      // before failing on this one.
      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new BrokerWidgetFormTableCellTextFieldBinding(rootView, tableCellBottomDivider,
          tableCellInput, tableCellInputCount, tableCellRequire, tableCellTitle, tableCellTopDivider,
          tvError);
    }
    // Runs only after a break. For a missing tv_error the message ends in id/tv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
