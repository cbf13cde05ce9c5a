/*
 * Binds the view_bottom_pop layout: a LinearLayout root holding seven children, among them a
 * MaxHeightListView of choices, ok and two cancel TextViews, a title with its divider, and a
 * RelativeLayout. bind looks the children up in field order and aborts with a NullPointerException
 * naming the first id not found, so each field of a returned binding is non-null. The inflate
 * overloads create the tree and then delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.bottompop.MaxHeightListView;

/**
 * 底部弹出框
 */

public final class ViewBottomPopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bottomCancel;

    @NonNull
    public final TextView cancel;

    /**
     * Typed as MaxHeightListView, so the view under choices_lv must be that class or a subclass; a
     * plain ListView there fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final MaxHeightListView choicesLv;

    @NonNull
    public final TextView ok;

    @NonNull
    public final TextView title;

    /**
     * Declared as a plain View, so any view class under title_divider satisfies bind.
     */
    @NonNull
    public final View titleDivider;

    @NonNull
    public final RelativeLayout topLay;

    private ViewBottomPopBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomCancel,
            @NonNull TextView cancel, @NonNull MaxHeightListView choicesLv, @NonNull TextView ok,
            @NonNull TextView title, @NonNull View titleDivider,
            @NonNull RelativeLayout topLay) {
        this.rootView = rootView;
        this.bottomCancel = bottomCancel;
        this.cancel = cancel;
        this.choicesLv = choicesLv;
        this.ok = ok;
        this.title = title;
        this.titleDivider = titleDivider;
        this.topLay = topLay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBottomPopBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so layout attributes on the root are not turned into layout params
        // until the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBottomPopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the return value the root itself, while parent
        // still provides its layout params.
        View root = inflater.inflate(R.layout.view_bottom_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBottomPopBinding bind(@NonNull View rootView) {
        int id;
        // If ok is missing, bottomCancel, cancel and choices_lv are found, id is left at R.id.ok,
        // and title, title_divider and topLay are never looked up.
        missingId: {
            id = R.id.bottomCancel;
            TextView bottomCancel = ViewBindings.findChildViewById(rootView, id);
            if (bottomCancel == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.choices_lv;
            MaxHeightListView choicesLv = ViewBindings.findChildViewById(rootView, id);
            if (choicesLv == null) {
                break missingId;
            }

            id = R.id.ok;
            TextView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_divider;
            View titleDivider = ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            id = R.id.topLay;
            RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
            if (topLay == null) {
                break missingId;
            }

            // Fails with ClassCastException unless the root is a LinearLayout.
            return new ViewBottomPopBinding((LinearLayout) rootView, bottomCancel, cancel, choicesLv, ok, title, titleDivider, topLay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
