/*
 * Binds a table_layout tree with a RelativeLayout root and four children: two ImageViews and two
 * TextViews. The inflate overloads and any outside caller reach bind, which resolves the children
 * in field order and throws on the first missing id, so the constructor only ever sees non-null
 * views.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class TableLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView tableLayoutArrow;

    @NonNull
    public final ImageView tableLayoutIcon;

    @NonNull
    public final TextView tableLayoutSummary;

    @NonNull
    public final TextView tableLayoutTitle;

    private TableLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView tableLayoutArrow, @NonNull ImageView tableLayoutIcon,
            @NonNull TextView tableLayoutSummary, @NonNull TextView tableLayoutTitle) {
        this.rootView = rootView;
        this.tableLayoutArrow = tableLayoutArrow;
        this.tableLayoutIcon = tableLayoutIcon;
        this.tableLayoutSummary = tableLayoutSummary;
        this.tableLayoutTitle = tableLayoutTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root's own layout_ attributes are not applied as layout params; the
        // caller must add the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TableLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next step so that inflate returns the root, not the parent it
        // was added to.
        View root = inflater.inflate(R.layout.table_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TableLayoutBinding bind(@NonNull View rootView) {
        int id;
        // If table_layout_summary is absent, the arrow and icon lookups pass, id stops at
        // table_layout_summary, and the title lookup never runs.
        missingId: {
            id = R.id.table_layout_arrow;
            ImageView tableLayoutArrow = ViewBindings.findChildViewById(rootView, id);
            if (tableLayoutArrow == null) {
                break missingId;
            }

            id = R.id.table_layout_icon;
            ImageView tableLayoutIcon = ViewBindings.findChildViewById(rootView, id);
            if (tableLayoutIcon == null) {
                break missingId;
            }

            id = R.id.table_layout_summary;
            TextView tableLayoutSummary = ViewBindings.findChildViewById(rootView, id);
            if (tableLayoutSummary == null) {
                break missingId;
            }

            id = R.id.table_layout_title;
            TextView tableLayoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (tableLayoutTitle == null) {
                break missingId;
            }

            // Casting to RelativeLayout fails with ClassCastException for any other root class,
            // after every child has been found.
            return new TableLayoutBinding((RelativeLayout) rootView, tableLayoutArrow, tableLayoutIcon, tableLayoutSummary, tableLayoutTitle);
        }
        // Only reached after a break; the id is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
