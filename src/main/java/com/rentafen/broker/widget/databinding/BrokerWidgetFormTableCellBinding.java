/*
 * Binds the broker_widget_form_table_cell layout to typed fields for seven views: two plain Views,
 * an ImageView, an EditText, a RelativeLayout and two TextViews. The two entry points differ.
 * inflate(inflater, parent) inflates straight into a required parent and binds against that
 * parent. bind takes a view that was already inflated elsewhere. Both resolve ids in the same
 * order and throw NullPointerException naming the first missing one.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class BrokerWidgetFormTableCellBinding implements ViewBinding {
  /**
   * Typed as a plain View because the binding root may be the caller's parent rather than a view
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View tableCellBottomDivider;

  @NonNull
  public final ImageView tableCellClear;

  @NonNull
  public final EditText tableCellInput;

  /**
   * If the view with this id is not a RelativeLayout, assigning the lookup result throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout tableCellInputContainer;

  @NonNull
  public final TextView tableCellRequire;

  @NonNull
  public final TextView tableCellTitle;

  @NonNull
  public final View tableCellTopDivider;

  private BrokerWidgetFormTableCellBinding(@NonNull View rootView,
      @NonNull View tableCellBottomDivider, @NonNull ImageView tableCellClear,
      @NonNull EditText tableCellInput, @NonNull RelativeLayout tableCellInputContainer,
      @NonNull TextView tableCellRequire, @NonNull TextView tableCellTitle,
      @NonNull View tableCellTopDivider) {
    this.rootView = rootView;
    this.tableCellBottomDivider = tableCellBottomDivider;
    this.tableCellClear = tableCellClear;
    this.tableCellInput = tableCellInput;
    this.tableCellInputContainer = tableCellInputContainer;
    this.tableCellRequire = tableCellRequire;
    this.tableCellTitle = tableCellTitle;
    this.tableCellTopDivider = tableCellTopDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, there is no detached inflate here; the layout is always inflated
   * into parent.
   */
  @NonNull
  public static BrokerWidgetFormTableCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    int id;
    missingId: {
      // This explicit check is needed despite @NonNull, because the annotation does not stop a
      // null at run time. It fails fast before anything is inflated.
      if (parent == null) {
        throw new NullPointerException("parent");
      }
      // The two-argument inflate attaches the inflated content to parent, so the ids are then
      // searched under parent.
      inflater.inflate(R.layout.broker_widget_form_table_cell, parent);

      // Lookups run in field order, and the first miss breaks out with id set to that view's id.
      id = R.id.table_cell_bottom_divider;
      View tableCellBottomDivider = ViewBindings.findChildViewById(parent, id);
      if (tableCellBottomDivider == null) {
        break missingId;
      }

      id = R.id.table_cell_clear;
      ImageView tableCellClear = ViewBindings.findChildViewById(parent, id);
      if (tableCellClear == null) {
        break missingId;
      }

      id = R.id.table_cell_input;
      EditText tableCellInput = ViewBindings.findChildViewById(parent, id);
      if (tableCellInput == null) {
        break missingId;
      }

      id = R.id.table_cell_input_container;
      RelativeLayout tableCellInputContainer = ViewBindings.findChildViewById(parent, id);
      if (tableCellInputContainer == null) {
        break missingId;
      }

      id = R.id.table_cell_require;
      TextView tableCellRequire = ViewBindings.findChildViewById(parent, id);
      if (tableCellRequire == null) {
        break missingId;
      }

      id = R.id.table_cell_title;
      TextView tableCellTitle = ViewBindings.findChildViewById(parent, id);
      if (tableCellTitle == null) {
        break missingId;
      }

      id = R.id.table_cell_top_divider;
      View tableCellTopDivider = ViewBindings.findChildViewById(parent, id);
      if (tableCellTopDivider == null) {
        break missingId;
      }

      // parent becomes the binding root, so getRoot returns the caller's ViewGroup rather than a
      // view built here.
      return new BrokerWidgetFormTableCellBinding(parent, tableCellBottomDivider, tableCellClear,
          tableCellInput, tableCellInputContainer, tableCellRequire, tableCellTitle,
          tableCellTopDivider);
    }
    // The message comes from parent's resources and names the id in package:type/name form.
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Used for a view tree that already holds this layout's children, such as one inflated earlier;
   * nothing is inflated or attached here.
   */
  @NonNull
  public static BrokerWidgetFormTableCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Same lookup order as inflate, but searching below rootView instead of parent.
      id = R.id.table_cell_bottom_divider;
      View tableCellBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tableCellBottomDivider == null) {
        break missingId;
      }

      id = R.id.table_cell_clear;
      ImageView tableCellClear = ViewBindings.findChildViewById(rootView, id);
      if (tableCellClear == null) {
        break missingId;
      }

      id = R.id.table_cell_input;
      EditText tableCellInput = ViewBindings.findChildViewById(rootView, id);
      if (tableCellInput == null) {
        break missingId;
      }

      id = R.id.table_cell_input_container;
      RelativeLayout tableCellInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableCellInputContainer == null) {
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

      // The (View) cast has no effect since rootView is already a View, so any view type is
      // accepted as the root.
      return new BrokerWidgetFormTableCellBinding((View) rootView, tableCellBottomDivider,
          tableCellClear, tableCellInput, tableCellInputContainer, tableCellRequire, tableCellTitle,
          tableCellTopDivider);
    }
    // Reports the first missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
