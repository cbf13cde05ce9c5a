/*
 * Builds the binding for layout_network_error_refresh, this module's only binding layout, once the
 * root view's tag matches its expected string. Any other layout id gives null, so other mappers
 * can answer. getLayoutId maps the tag back to the layout, and convertBrIdToString names the three
 * BR ids.
 */
package com.welvilia.qqzf.uicomponent;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvilia.qqzf.uicomponent.databinding.LayoutNetworkErrorRefreshBindingImpl;

/**
 * Maps the ui component's binding layout to its binding class, as the data-binding compiler would
 * generate it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.layout_network_error_refresh) {
      final Object tag = view.getTag();
      // Unlike the core mapper, a null tag is not checked separately. It falls through to the
      // IllegalArgumentException below.
      if ("layout/layout_network_error_refresh_0".equals(tag)) {
        return new LayoutNetworkErrorRefreshBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for layout_network_error_refresh is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here is built from several root views, so this form always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Any other tag, null included, gives 0.
    return "layout/layout_network_error_refresh_0".equals(tag) ? R.layout.layout_network_error_refresh : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case BR._all: return "_all";
      case BR.errorMessage: return "errorMessage";
      case BR.viewClick: return "viewClick";
      default: return null;
    }
  }
}
