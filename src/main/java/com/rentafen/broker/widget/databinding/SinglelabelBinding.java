/*
 * Binds a singlelabel layout whose LinearLayout root contains one LabelLayout, exposed as slay.
 * Both inflate overloads funnel into bind, which throws when slay cannot be found, so callers
 * never get a binding with a null child.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.singlelabel.LabelLayout;

public final class SinglelabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LabelLayout slay;

    private SinglelabelBinding(@NonNull LinearLayout rootView, @NonNull LabelLayout slay) {
        this.rootView = rootView;
        this.slay = slay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SinglelabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SinglelabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root is attached separately so this
        // call returns the inflated root itself.
        View root = inflater.inflate(R.layout.singlelabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SinglelabelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.slay;
            LabelLayout slay = ViewBindings.findChildViewById(rootView, id);
            if (slay == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException after
            // the lookup has already succeeded.
            return new SinglelabelBinding((LinearLayout) rootView, slay);
        }
        // Only reached when slay was missing; getResourceName turns the id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
