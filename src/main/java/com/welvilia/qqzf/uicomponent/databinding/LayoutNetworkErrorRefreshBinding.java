/*
 * Declares the typed views and bindable variables of layout_network_error_refresh. errorMessageTv
 * and reloadTv are handed in by the generated subclass. The two variables are only stored here.
 * Their setters are abstract, so the subclass can mark them dirty and schedule a rebind.
 */
package com.welvilia.qqzf.uicomponent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Binding of layout layout_network_error_refresh: the error message and the reload button. */
public abstract class LayoutNetworkErrorRefreshBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorMessageTv;

  @NonNull
  public final TextView reloadTv;

  /**
   * Written by the subclass's setter, which also schedules the rebind that copies it into
   * errorMessageTv.
   */
  @Bindable
  protected String mErrorMessage;

  /**
   * The listener that the rebind puts on reloadTv.
   */
  @Bindable
  protected View.OnClickListener mViewClick;

  protected LayoutNetworkErrorRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorMessageTv, TextView reloadTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMessageTv = errorMessageTv;
    this.reloadTv = reloadTv;
  }

  public abstract void setErrorMessage(@Nullable String errorMessage);

  @Nullable
  public String getErrorMessage() {
    return mErrorMessage;
  }

  public abstract void setViewClick(@Nullable View.OnClickListener viewClick);

  @Nullable
  public View.OnClickListener getViewClick() {
    return mViewClick;
  }
}
