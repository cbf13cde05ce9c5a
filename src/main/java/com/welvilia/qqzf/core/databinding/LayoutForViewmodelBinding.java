/*
 * Typed binding base for the layout_for_viewmodel layout, carrying one BaseViewModel variable and
 * the usual inflate and bind factories. Callers set the model through the abstract setViewModel,
 * which the concrete subclass implements, and read it back through getViewModel. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated ones, which
 * inflate or bind with R.layout.layout_for_viewmodel.
 */
package com.welvilia.qqzf.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvilia.qqzf.core.R;
import com.welvilia.qqzf.core.base.BaseViewModel;

public abstract class LayoutForViewmodelBinding extends ViewDataBinding {
  /**
   * Holds whatever setViewModel last stored; null until then.
   */
  @Bindable
  protected BaseViewModel mViewModel;

  protected LayoutForViewmodelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BaseViewModel viewModel);

  @Nullable
  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutForViewmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutForViewmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutForViewmodelBinding>inflateInternal(inflater, R.layout.layout_for_viewmodel, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutForViewmodelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutForViewmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no parent and attachToRoot false.
    return ViewDataBinding.<LayoutForViewmodelBinding>inflateInternal(inflater, R.layout.layout_for_viewmodel, null, false, component);
  }

  public static LayoutForViewmodelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutForViewmodelBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the generic binding for the view, so the view must come from layout_for_viewmodel.
    return (LayoutForViewmodelBinding)bind(component, view, R.layout.layout_for_viewmodel);
  }
}
