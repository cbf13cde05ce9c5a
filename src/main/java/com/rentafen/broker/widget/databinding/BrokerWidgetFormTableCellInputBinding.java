/*
 * Keeps typed references to the smallest form row shown: one input field between a top and a
 * bottom divider. inflate adds the row's views to the given parent and binds that parent, so the
 * parent is the root. bind checks the three ids in order and throws on the first one it cannot
 * find.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class BrokerWidgetFormTableCellInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tableCellBottomDivider;

  @NonNull
  public final EditText tableCellInput;

  @NonNull
  public final View tableCellTopDivider;

  private BrokerWidgetFormTableCellInputBinding(@NonNull View rootView,
      @NonNull View tableCellBottomDivider, @NonNull EditText tableCellInput,
      @NonNull View tableCellTopDivider) {
    this.rootView = rootView;
    this.tableCellBottomDivider = tableCellBottomDivider;
    this.tableCellInput = tableCellInput;
    this.tableCellTopDivider = tableCellTopDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the parent from inflate or the view from bind, so it may hold views besides these
    // three.
    return rootView;
  }

  @NonNull
  public static BrokerWidgetFormTableCellInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with NullPointerException("parent"), because the row's views are
    // added straight to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // inflate with a non-null root attaches the views to parent. bind(parent) then finds them
    // there.
    inflater.inflate(R.layout.broker_widget_form_table_cell_input, parent);
    return bind(parent);
  }

  @NonNull
  public static BrokerWidgetFormTableCellInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each miss breaks out with id on the view that was not found. Only the success path returns
    // from within the block.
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

      id = R.id.table_cell_top_divider;
      View tableCellTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableCellTopDivider == null) {
        break missingId;
      }

      return new BrokerWidgetFormTableCellInputBinding(rootView, tableCellBottomDivider,
          tableCellInput, tableCellTopDivider);
    }
    // Runs only after a break. If just table_cell_top_divider is absent, the first two lookups
    // pass and the message names id/table_cell_top_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
