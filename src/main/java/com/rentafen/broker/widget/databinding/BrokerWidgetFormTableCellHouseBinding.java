/*
 * Keeps typed references to a form row's views: a title, an input field, a right-arrow image and
 * top and bottom dividers. inflate puts the row's views into the given parent and binds that
 * parent, so the parent is the root. bind looks up the five children by id in a fixed order and
 * throws on the first one that is absent, so an instance exists only when all five were found.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

/**
 * Unlike the sibling form-row bindings, this row has no required-marker text. Its input field is
 * paired with an ImageView arrow.
 */
public final class BrokerWidgetFormTableCellHouseBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tableCellBottomDivider;

  @NonNull
  public final EditText tableCellInput;

  @NonNull
  public final ImageView tableCellRightArrow;

  @NonNull
  public final TextView tableCellTitle;

  @NonNull
  public final View tableCellTopDivider;

  private BrokerWidgetFormTableCellHouseBinding(@NonNull View rootView,
      @NonNull View tableCellBottomDivider, @NonNull EditText tableCellInput,
      @NonNull ImageView tableCellRightArrow, @NonNull TextView tableCellTitle,
      @NonNull View tableCellTopDivider) {
    this.rootView = rootView;
    this.tableCellBottomDivider = tableCellBottomDivider;
    this.tableCellInput = tableCellInput;
    this.tableCellRightArrow = tableCellRightArrow;
    this.tableCellTitle = tableCellTitle;
    this.tableCellTopDivider = tableCellTopDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent given to inflate, or the view given to bind. It is not a view created
    // only for this row.
    return rootView;
  }

  @NonNull
  public static BrokerWidgetFormTableCellHouseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has nowhere to go without a parent, so null is turned down at once with a
    // NullPointerException named "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null parent to this overload attaches the inflated views to it. bind then
    // searches parent, so the inflate result is ignored.
    inflater.inflate(R.layout.broker_widget_form_table_cell_house, parent);
    return bind(parent);
  }

  @NonNull
  public static BrokerWidgetFormTableCellHouseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A missing view breaks out of the block with id left on that view's id. The full path returns
    // a binding from inside the block.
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

      // If the view under this id is not an ImageView, the implicit cast from the generic lookup
      // throws ClassCastException.
      id = R.id.table_cell_right_arrow;
      ImageView tableCellRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (tableCellRightArrow == null) {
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

      return new BrokerWidgetFormTableCellHouseBinding(rootView, tableCellBottomDivider,
          tableCellInput, tableCellRightArrow, tableCellTitle, tableCellTopDivider);
    }
    // Reached only after a break. The resource name, e.g. one ending in id/table_cell_right_arrow,
    // tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
