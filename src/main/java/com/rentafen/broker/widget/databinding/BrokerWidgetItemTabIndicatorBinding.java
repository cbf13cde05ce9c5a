/*
 * Holds the four views of the tab layout, one per final field. Instances are created either by
 * inflating that layout or by binding an existing root view, both through the data binding
 * library's default component.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.broker.widget.R;

/**
 * Data binding of one tab of the second-hand-house filter bar (layout broker_widget_item_tab_indicator).
 */
public abstract class BrokerWidgetItemTabIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clItemRoot;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Stores the views that the concrete subclass located in the layout; _localFieldCount is the
   * number of observed fields, which the Impl passes as zero.
   */
  protected BrokerWidgetItemTabIndicatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clItemRoot, ImageView ivArrow, ImageView ivRedDot,
      TextView tvItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clItemRoot = clItemRoot;
    this.ivArrow = ivArrow;
    this.ivRedDot = ivRedDot;
    this.tvItemTitle = tvItemTitle;
  }

  @NonNull
  public static BrokerWidgetItemTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and returns the binding the library creates for it,
    // attaching the view to root only when attachToRoot is true.
    return ViewDataBinding.<BrokerWidgetItemTabIndicatorBinding>inflateInternal(inflater,
        R.layout.broker_widget_item_tab_indicator, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BrokerWidgetItemTabIndicatorBinding bind(@NonNull View view) {
    // Looks up the binding for a view that was inflated from this layout id.
    return (BrokerWidgetItemTabIndicatorBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.broker_widget_item_tab_indicator);
  }
}
