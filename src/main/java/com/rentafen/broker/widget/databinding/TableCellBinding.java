/*
 * Holds direct references to the fifteen child views of a table_cell layout under a RelativeLayout
 * root: two plain Views, four ImageViews, four TextViews, one EditText, three LinearLayouts and a
 * FrameLayout. bind resolves every id one by one and fails with a NullPointerException naming the
 * first id it cannot find, so a tree lacking any of these views cannot be bound. The inflate
 * overloads create the tree and then go through bind, which callers can also use on a tree
 * inflated elsewhere.
 */
package com.rentafen.broker.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.broker.widget.R;

public final class TableCellBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed only as View, so bind accepts any view class under this id; the same holds for
     * tableCellDividerTop.
     */
    @NonNull
    public final View tableCellDividerBottom;

    @NonNull
    public final View tableCellDividerTop;

    @NonNull
    public final ImageView tableCellIcon;

    @NonNull
    public final LinearLayout tableCellInputInput;

    /**
     * Declared as EditText, unlike the hint fields of the other groups, which are TextViews; the
     * view under this id must be an EditText or a subclass.
     */
    @NonNull
    public final EditText tableCellInputInputHint;

    @NonNull
    public final TextView tableCellInputInputSuffix;

    @NonNull
    public final LinearLayout tableCellInputNone;

    @NonNull
    public final ImageView tableCellInputNoneArrow;

    @NonNull
    public final TextView tableCellInputNoneHint;

    @NonNull
    public final ImageView tableCellInputNoneRedPoint;

    @NonNull
    public final LinearLayout tableCellInputSelect;

    @NonNull
    public final ImageView tableCellInputSelectArrow;

    @NonNull
    public final TextView tableCellInputSelectHint;

    @NonNull
    public final FrameLayout tableCellRight;

    @NonNull
    public final TextView tableCellTitle;

    /**
     * Private, so bind is the only way to get an instance; arguments arrive in the same order as
     * the fields.
     */
    private TableCellBinding(@NonNull RelativeLayout rootView,
            @NonNull View tableCellDividerBottom, @NonNull View tableCellDividerTop,
            @NonNull ImageView tableCellIcon,
            @NonNull LinearLayout tableCellInputInput, @NonNull EditText tableCellInputInputHint,
            @NonNull TextView tableCellInputInputSuffix, @NonNull LinearLayout tableCellInputNone,
            @NonNull ImageView tableCellInputNoneArrow,
            @NonNull TextView tableCellInputNoneHint,
            @NonNull ImageView tableCellInputNoneRedPoint,
            @NonNull LinearLayout tableCellInputSelect,
            @NonNull ImageView tableCellInputSelectArrow,
            @NonNull TextView tableCellInputSelectHint, @NonNull FrameLayout tableCellRight,
            @NonNull TextView tableCellTitle) {
        this.rootView = rootView;
        this.tableCellDividerBottom = tableCellDividerBottom;
        this.tableCellDividerTop = tableCellDividerTop;
        this.tableCellIcon = tableCellIcon;
        this.tableCellInputInput = tableCellInputInput;
        this.tableCellInputInputHint = tableCellInputInputHint;
        this.tableCellInputInputSuffix = tableCellInputInputSuffix;
        this.tableCellInputNone = tableCellInputNone;
        this.tableCellInputNoneArrow = tableCellInputNoneArrow;
        this.tableCellInputNoneHint = tableCellInputNoneHint;
        this.tableCellInputNoneRedPoint = tableCellInputNoneRedPoint;
        this.tableCellInputSelect = tableCellInputSelect;
        this.tableCellInputSelectArrow = tableCellInputSelectArrow;
        this.tableCellInputSelectHint = tableCellInputSelectHint;
        this.tableCellRight = tableCellRight;
        this.tableCellTitle = tableCellTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TableCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes give it no layout params and
        // the caller must attach it and supply params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TableCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve the root's layout params; attachment happens below so
        // the returned view is the root, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.table_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TableCellBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and each failure breaks out at once, leaving id on the
        // missing view. If the tree lacks table_cell_input_select, the first ten lookups succeed,
        // id is left at that id, and the message names it while later ids such as table_cell_title
        // are never checked.
        missingId: {
            id = R.id.table_cell_divider_bottom;
            View tableCellDividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (tableCellDividerBottom == null) {
                break missingId;
            }

            id = R.id.table_cell_divider_top;
            View tableCellDividerTop = ViewBindings.findChildViewById(rootView, id);
            if (tableCellDividerTop == null) {
                break missingId;
            }

            id = R.id.table_cell_icon;
            ImageView tableCellIcon = ViewBindings.findChildViewById(rootView, id);
            if (tableCellIcon == null) {
                break missingId;
            }

            id = R.id.table_cell_input_input;
            LinearLayout tableCellInputInput = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputInput == null) {
                break missingId;
            }

            id = R.id.table_cell_input_input_hint;
            // findChildViewById returns a generic type, so the EditText cast happens at this
            // assignment; a view of another class under this id throws ClassCastException rather
            // than reaching the null check.
            EditText tableCellInputInputHint = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputInputHint == null) {
                break missingId;
            }

            id = R.id.table_cell_input_input_suffix;
            TextView tableCellInputInputSuffix = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputInputSuffix == null) {
                break missingId;
            }

            id = R.id.table_cell_input_none;
            LinearLayout tableCellInputNone = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputNone == null) {
                break missingId;
            }

            id = R.id.table_cell_input_none_arrow;
            ImageView tableCellInputNoneArrow = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputNoneArrow == null) {
                break missingId;
            }

            id = R.id.table_cell_input_none_hint;
            TextView tableCellInputNoneHint = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputNoneHint == null) {
                break missingId;
            }

            id = R.id.table_cell_input_none_red_point;
            ImageView tableCellInputNoneRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputNoneRedPoint == null) {
                break missingId;
            }

            id = R.id.table_cell_input_select;
            LinearLayout tableCellInputSelect = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputSelect == null) {
                break missingId;
            }

            id = R.id.table_cell_input_select_arrow;
            ImageView tableCellInputSelectArrow = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputSelectArrow == null) {
                break missingId;
            }

            id = R.id.table_cell_input_select_hint;
            TextView tableCellInputSelectHint = ViewBindings.findChildViewById(rootView, id);
            if (tableCellInputSelectHint == null) {
                break missingId;
            }

            id = R.id.table_cell_right;
            FrameLayout tableCellRight = ViewBindings.findChildViewById(rootView, id);
            if (tableCellRight == null) {
                break missingId;
            }

            id = R.id.table_cell_title;
            TextView tableCellTitle = ViewBindings.findChildViewById(rootView, id);
            if (tableCellTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root class makes this cast throw after
            // all fifteen lookups have passed.
            return new TableCellBinding((RelativeLayout) rootView, tableCellDividerBottom, tableCellDividerTop, tableCellIcon, tableCellInputInput, tableCellInputInputHint, tableCellInputInputSuffix, tableCellInputNone, tableCellInputNoneArrow, tableCellInputNoneHint, tableCellInputNoneRedPoint, tableCellInputSelect, tableCellInputSelectArrow, tableCellInputSelectHint, tableCellRight, tableCellTitle);
        }
        // getResourceName gives the full package:type/entry form of the id, so the message states
        // both the package and the entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
