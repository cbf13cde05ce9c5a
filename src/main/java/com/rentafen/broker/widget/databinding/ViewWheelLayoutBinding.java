/*
 * Binds the wheel picker layout. inflate loads the layout and hands the root to bind, which looks
 * up seven required child views by id. It stores them as public final fields next to the
 * ConstraintLayout root. Callers then read the fields directly, and no view is looked up again
 * after construction. If any child is absent, bind fails with a NullPointerException naming the
 * missing resource.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class ViewWheelLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final RelativeLayout selectPickerSuggestLayout;

  @NonNull
  public final View tabBg;

  @NonNull
  public final View tabLine;

  @NonNull
  public final RecyclerView tabRecycler;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout wheelContainer;

  private ViewWheelLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirmText,
      @NonNull RelativeLayout selectPickerSuggestLayout, @NonNull View tabBg, @NonNull View tabLine,
      @NonNull RecyclerView tabRecycler, @NonNull TextView tipText,
      @NonNull LinearLayout wheelContainer) {
    this.rootView = rootView;
    this.confirmText = confirmText;
    this.selectPickerSuggestLayout = selectPickerSuggestLayout;
    this.tabBg = tabBg;
    this.tabLine = tabLine;
    this.tabRecycler = tabRecycler;
    this.tipText = tipText;
    this.wheelContainer = wheelContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWheelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWheelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag is always passed to the inflater. When attachToParent is true the root is
    // added by hand, so a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.view_wheel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWheelLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id before searching, so a break leaves id holding exactly the view
    // that was not found. Lookups run in field order, and the first missing view is the one
    // reported.
    missingId: {
      id = R.id.confirm_text;
      // findChildViewById searches below rootView, not rootView itself. Its generic result is
      // assigned without a cast, so a view of the wrong class fails with ClassCastException here.
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.select_picker_suggest_layout;
      RelativeLayout selectPickerSuggestLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPickerSuggestLayout == null) {
        break missingId;
      }

      id = R.id.tab_bg;
      View tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      id = R.id.tab_line;
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.tab_recycler;
      RecyclerView tabRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tabRecycler == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.wheel_container;
      LinearLayout wheelContainer = ViewBindings.findChildViewById(rootView, id);
      if (wheelContainer == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewWheelLayoutBinding((ConstraintLayout) rootView, confirmText,
          selectPickerSuggestLayout, tabBg, tabLine, tabRecycler, tipText, wheelContainer);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
