/*
 * Wraps an inflated select_item_layout tree, a ConstraintLayout root holding two TextViews, and
 * exposes those views as final fields. The inflate overloads build the tree and hand it to bind,
 * and bind can also take a tree the caller already has. bind looks up each child by id and throws
 * on the first one absent, so any returned binding holds non-null views.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class SelectItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView errorMsgTv;

    @NonNull
    public final TextView inputTv;

    private SelectItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView errorMsgTv, @NonNull TextView inputTv) {
        this.rootView = rootView;
        this.errorMsgTv = errorMsgTv;
        this.inputTv = inputTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give the root layout params from it, while false keeps
        // the call returning the root rather than the parent. Attaching is done by hand below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.select_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id last searched for, so after a break it names the missing view: if
        // errorMsgTv is found but inputTv is not, the exception names inputTv.
        missingId: {
            id = R.id.errorMsgTv;
            TextView errorMsgTv = ViewBindings.findChildViewById(rootView, id);
            if (errorMsgTv == null) {
                break missingId;
            }

            id = R.id.inputTv;
            TextView inputTv = ViewBindings.findChildViewById(rootView, id);
            if (inputTv == null) {
                break missingId;
            }

            return new SelectItemLayoutBinding((ConstraintLayout) rootView, errorMsgTv, inputTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
