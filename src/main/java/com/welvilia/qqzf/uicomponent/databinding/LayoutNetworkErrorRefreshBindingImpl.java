/*
 * Keeps layout_network_error_refresh's views in step with its two variables. Each setter stores
 * the value, sets a dirty bit and asks for a rebind. executeBindings later takes and clears the
 * bits under the same lock, then updates only the views whose bits are set. Bit 0x1 is
 * errorMessage, 0x2 is viewClick, and 0x4 means every view. invalidateAll sets 0x4 at
 * construction, so the first pass fills both views.
 */
package com.welvilia.qqzf.uicomponent.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welvilia.qqzf.uicomponent.BR;

public class LayoutNetworkErrorRefreshBindingImpl extends LayoutNetworkErrorRefreshBinding {
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LayoutNetworkErrorRefreshBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root's tagged views into 3 slots: 0 for the root LinearLayout,
        // 1 for errorMessageTv and 2 for reloadTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private LayoutNetworkErrorRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The views' binding tags are cleared once they are found. setRootTag then ties the root
        // to this binding.
        this.mboundView0.setTag(null);
        this.errorMessageTv.setTag(null);
        this.reloadTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the field's all-ones starting value becomes
                // exactly 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id returns false, telling the caller that this binding has no such
        // variable.
        if (BR.errorMessage == variableId) {
            setErrorMessage((String) variable);
        } else if (BR.viewClick == variableId) {
            setViewClick((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setErrorMessage(@Nullable String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost when executeBindings reads
            // and clears the flags at the same moment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.errorMessage);
        super.requestRebind();
    }

    @Override
    public void setViewClick(@Nullable View.OnClickListener ViewClick) {
        this.mViewClick = ViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is observable, so no field change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 is the errorMessage bit plus the all bit, and 0x6 is the viewClick bit plus the all
        // bit. For example, after setViewClick alone the flags are 0x2. Then 0x2 & 0x5 is 0, so
        // the text is left alone, while 0x2 & 0x6 is nonzero, so the listener is set.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.errorMessageTv, mErrorMessage);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.reloadTv.setOnClickListener(mViewClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
