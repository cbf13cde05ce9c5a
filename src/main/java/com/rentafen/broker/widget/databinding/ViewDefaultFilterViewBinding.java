/*
 * Binds the view_default_filter_view layout, whose RelativeLayout root has no child fields, so
 * binding only checks and casts the root.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentafen.broker.widget.R;

public final class ViewDefaultFilterViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ViewDefaultFilterViewBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDefaultFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDefaultFilterViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand keeps root as the inflated view itself, so bind receives the
        // RelativeLayout rather than the parent.
        View root = inflater.inflate(R.layout.view_default_filter_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDefaultFilterViewBinding bind(@NonNull View rootView) {
        // With no children to look up there is no missing-id path; the only checks are this
        // explicit null test and the RelativeLayout cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewDefaultFilterViewBinding((RelativeLayout) rootView);
    }
}
