/*
 * Binds a view_base_red_dot layout: a LinearLayout root with one TextView child,
 * tvPropIllegalNumRedDot. Construction only goes through bind, which throws a NullPointerException
 * naming the id when that child is missing.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class ViewBaseRedDotBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPropIllegalNumRedDot;

    /**
     * Private; bind is the only caller, after the child lookup has succeeded.
     */
    private ViewBaseRedDotBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvPropIllegalNumRedDot) {
        this.rootView = rootView;
        this.tvPropIllegalNumRedDot = tvPropIllegalNumRedDot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBaseRedDotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBaseRedDotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; the root is attached by hand next, which requires
        // parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_base_red_dot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBaseRedDotBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_prop_illegal_num_red_dot;
            // A view under this id that is not a TextView fails here with ClassCastException, not
            // with the missing-view error.
            TextView tvPropIllegalNumRedDot = ViewBindings.findChildViewById(rootView, id);
            if (tvPropIllegalNumRedDot == null) {
                break missingId;
            }

            // The root has to be a LinearLayout for this cast to succeed.
            return new ViewBaseRedDotBinding((LinearLayout) rootView, tvPropIllegalNumRedDot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
