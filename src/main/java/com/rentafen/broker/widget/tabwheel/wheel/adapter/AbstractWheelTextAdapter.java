package com.rentafen.broker.widget.tabwheel.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter whose items are texts: each item view is the item layout (or a plain TextView
 * for {@link #TEXT_VIEW_ITEM_RESOURCE}) with the item's text put into its text view.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /**
     * Pass this as itemResource to get a plain TextView instead of an inflated layout.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    /**
     * Styles a freshly filled text view; the default leaves it as the layout made it.
     */
    protected void configureTextView(TextView view) {
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside the list gives null, not an exception.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            view = itemResourceId == TEXT_VIEW_ITEM_RESOURCE ? new TextView(context)
                    : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        // A TextView root is used as is. Otherwise itemTextResourceId must name a TextView inside
        // the layout.
        TextView textView = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        textView.setText(getItemText(index));
        // Runs after the text is set, so styling may depend on the text.
        configureTextView(textView);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // The given view is reused when there is one; otherwise a blank view fills the place.
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
