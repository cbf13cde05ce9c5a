/*
 * Binds the selector variant of the wheel picker layout, which adds a cancel TextView to the
 * children the plain wheel binding holds. Those are the confirm text, suggestion layout, tab
 * background and line, tab RecyclerView, tip text and wheel container. inflate loads the layout
 * and calls bind, which finds all eight children once and keeps them in public final fields beside
 * the ConstraintLayout root. Any absent child makes bind throw a NullPointerException that names
 * its resource.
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

public final class ViewWheelSelectorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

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

  private ViewWheelSelectorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView confirmText,
      @NonNull RelativeLayout selectPickerSuggestLayout, @NonNull View tabBg, @NonNull View tabLine,
      @NonNull RecyclerView tabRecycler, @NonNull TextView tipText,
      @NonNull LinearLayout wheelContainer) {
    this.rootView = rootView;
    this.cancelText = cancelText;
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
  public static ViewWheelSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWheelSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A true attachToParent adds the root manually and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_wheel_selector_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWheelSelectorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On any failed lookup the break skips construction, and id still holds the resource that
    // failed, because each step assigns id before searching. cancel_text is checked first, so a
    // layout missing both cancel_text and confirm_text reports cancel_text.
    missingId: {
      id = R.id.cancel_text;
      // Only descendants of rootView are searched. A match of another class throws
      // ClassCastException at this assignment.
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.confirm_text;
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

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's root is
      // another type.
      return new ViewWheelSelectorLayoutBinding((ConstraintLayout) rootView, cancelText, confirmText,
          selectPickerSuggestLayout, tabBg, tabLine, tabRecycler, tipText, wheelContainer);
    }
    // The resource name puts a readable id in the exception text instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
