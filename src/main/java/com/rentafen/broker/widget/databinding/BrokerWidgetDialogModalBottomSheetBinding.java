/*
 * Binds the broker_widget_dialog_modal_bottom_sheet layout, whose root is a LinearLayout, to typed
 * fields for nine child views. These are a FrameLayout, two ConstraintLayouts, and the text and
 * image views whose ids start with type_operation and type_view. inflate creates the tree
 * detached, adds it to parent on request, and passes it to bind. bind looks up every child by id
 * in field order and throws NullPointerException naming the first id it cannot find.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class BrokerWidgetDialogModalBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * bind requires both ConstraintLayout groups to exist, so a layout that drops either one fails
   * to bind.
   */
  @NonNull
  public final ConstraintLayout typeOperation;

  /**
   * These are the four TextViews with the type_operation prefix: two left, one right and one
   * title. bind requires each of them.
   */
  @NonNull
  public final TextView typeOperationLeftFirst;

  @NonNull
  public final TextView typeOperationLeftSecond;

  @NonNull
  public final TextView typeOperationRight;

  @NonNull
  public final TextView typeOperationTitle;

  /**
   * The second group; its close ImageView and title TextView are bound as separate fields.
   */
  @NonNull
  public final ConstraintLayout typeView;

  @NonNull
  public final ImageView typeViewClose;

  @NonNull
  public final TextView typeViewTitle;

  private BrokerWidgetDialogModalBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout content, @NonNull ConstraintLayout typeOperation,
      @NonNull TextView typeOperationLeftFirst, @NonNull TextView typeOperationLeftSecond,
      @NonNull TextView typeOperationRight, @NonNull TextView typeOperationTitle,
      @NonNull ConstraintLayout typeView, @NonNull ImageView typeViewClose,
      @NonNull TextView typeViewTitle) {
    this.rootView = rootView;
    this.content = content;
    this.typeOperation = typeOperation;
    this.typeOperationLeftFirst = typeOperationLeftFirst;
    this.typeOperationLeftSecond = typeOperationLeftSecond;
    this.typeOperationRight = typeOperationRight;
    this.typeOperationTitle = typeOperationTitle;
    this.typeView = typeView;
    this.typeViewClose = typeViewClose;
    this.typeViewTitle = typeViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrokerWidgetDialogModalBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // There is no parent, so the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerWidgetDialogModalBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that the returned view is the layout root. Attaching
    // afterward with a null parent would throw.
    View root = inflater.inflate(R.layout.broker_widget_dialog_modal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerWidgetDialogModalBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent view. id then holds that view's id
    // for the message below.
    missingId: {
      id = R.id.content;
      // ViewBindings.findChildViewById looks up the id among the views under rootView.
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.type_operation;
      ConstraintLayout typeOperation = ViewBindings.findChildViewById(rootView, id);
      if (typeOperation == null) {
        break missingId;
      }

      id = R.id.type_operation_left_first;
      TextView typeOperationLeftFirst = ViewBindings.findChildViewById(rootView, id);
      if (typeOperationLeftFirst == null) {
        break missingId;
      }

      id = R.id.type_operation_left_second;
      TextView typeOperationLeftSecond = ViewBindings.findChildViewById(rootView, id);
      if (typeOperationLeftSecond == null) {
        break missingId;
      }

      id = R.id.type_operation_right;
      TextView typeOperationRight = ViewBindings.findChildViewById(rootView, id);
      if (typeOperationRight == null) {
        break missingId;
      }

      id = R.id.type_operation_title;
      TextView typeOperationTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeOperationTitle == null) {
        break missingId;
      }

      id = R.id.type_view;
      ConstraintLayout typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      id = R.id.type_view_close;
      ImageView typeViewClose = ViewBindings.findChildViewById(rootView, id);
      if (typeViewClose == null) {
        break missingId;
      }

      id = R.id.type_view_title;
      TextView typeViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeViewTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new BrokerWidgetDialogModalBottomSheetBinding((LinearLayout) rootView, content,
          typeOperation, typeOperationLeftFirst, typeOperationLeftSecond, typeOperationRight,
          typeOperationTitle, typeView, typeViewClose, typeViewTitle);
    }
    // getResourceName turns the numeric id into its package:type/name text, so the error names the
    // layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
