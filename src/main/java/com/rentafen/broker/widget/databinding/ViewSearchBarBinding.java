/*
 * Binds the view_search_bar layout, a LinearLayout root holding image, text and container views
 * plus a SearchBarEditText. bind resolves eight children by id in field order and throws a
 * NullPointerException naming the first absent one. searchContainer is not looked up but set to
 * the root, so it and getRoot return the same LinearLayout. The inflate overloads create the tree
 * and hand it to bind.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.searchbar.SearchBarEditText;

public final class ViewSearchBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final ImageView clearAllIv;

    @NonNull
    public final LinearLayout hintContainer;

    @NonNull
    public final TextView hintTv;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final RelativeLayout inputContainer;

    /**
     * Refers to the root object itself, so it has no id check of its own and changes made through
     * it apply to the whole bar.
     */
    @NonNull
    public final LinearLayout searchContainer;

    /**
     * Must be a SearchBarEditText or subclass; another class under search_et fails the assignment
     * in bind with ClassCastException.
     */
    @NonNull
    public final SearchBarEditText searchEt;

    /**
     * searchContainer and rootView receive the same reference from bind.
     */
    private ViewSearchBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
            @NonNull TextView cancelTv, @NonNull ImageView clearAllIv,
            @NonNull LinearLayout hintContainer, @NonNull TextView hintTv,
            @NonNull ImageView iconIv, @NonNull RelativeLayout inputContainer,
            @NonNull LinearLayout searchContainer, @NonNull SearchBarEditText searchEt) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.cancelTv = cancelTv;
        this.clearAllIv = clearAllIv;
        this.hintContainer = hintContainer;
        this.hintTv = hintTv;
        this.iconIv = iconIv;
        this.inputContainer = inputContainer;
        this.searchContainer = searchContainer;
        this.searchEt = searchEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        // The root gets no parent layout params here and has to be attached by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used for layout params only; the root is attached next, so attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.view_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchBarBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup; if input_container is missing, the first six lookups pass,
        // id stays at input_container, and search_et is never searched for.
        missingId: {
            id = R.id.back_iv;
            ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.cancel_tv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.clear_all_iv;
            ImageView clearAllIv = ViewBindings.findChildViewById(rootView, id);
            if (clearAllIv == null) {
                break missingId;
            }

            id = R.id.hint_container;
            LinearLayout hintContainer = ViewBindings.findChildViewById(rootView, id);
            if (hintContainer == null) {
                break missingId;
            }

            id = R.id.hint_tv;
            TextView hintTv = ViewBindings.findChildViewById(rootView, id);
            if (hintTv == null) {
                break missingId;
            }

            id = R.id.icon_iv;
            ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
            if (iconIv == null) {
                break missingId;
            }

            id = R.id.input_container;
            RelativeLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            // The root view itself is the search container
            LinearLayout searchContainer = (LinearLayout) rootView;

            // searchContainer is already set at this point, but the binding is only built if this
            // final lookup succeeds.
            id = R.id.search_et;
            SearchBarEditText searchEt = ViewBindings.findChildViewById(rootView, id);
            if (searchEt == null) {
                break missingId;
            }

            // Both the root and searchContainer come from casts of rootView, so a root of another
            // class throws ClassCastException at the earlier cast, before search_et is looked up.
            return new ViewSearchBarBinding((LinearLayout) rootView, backIv, cancelTv, clearAllIv, hintContainer, hintTv, iconIv, inputContainer, searchContainer, searchEt);
        }
        // The resource name gives the package:type/entry form of whichever id was current at the
        // break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
