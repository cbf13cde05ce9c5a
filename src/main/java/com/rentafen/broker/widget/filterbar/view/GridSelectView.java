/*
 * Lays out a vertical panel with a title, a four-column grid of filter items and a full-width Done
 * button, in that order, with Done added last. The grid's adapter flips each item's isChecked flag
 * in place when it is tapped. selectedList reads those pending checks, while commit and clear copy
 * them into, or reset, the confirmed isRealChecked flags. The static helpers addTitle and grid
 * build the same rows for other panels in this package.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.poputil.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter panel of one titled grid: a tap checks or unchecks an item, any number at once, and
 * the Done button hands the checked items on.
 */
public class GridSelectView<T extends BaseFilterType> extends LinearLayout {
    private final TextView titleView;
    protected final GridAdapter adapter = new GridAdapter();
    private final TextView doneView;

    public GridSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = addTitle(this, -1);
        addView(grid(context, adapter));
        doneView = new TextView(context);
        doneView.setGravity(Gravity.CENTER);
        doneView.setText(R.string.broker_ok);
        doneView.setTextColor(Color.WHITE);
        doneView.setBackgroundColor(ContextCompat.getColor(context, R.color.brokerPrimaryColor));
        // The Done row is 44dp tall and as wide as the panel.
        addView(doneView, LayoutParams.MATCH_PARENT, Util.dip2px(context, 44));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setList(List<T> list) {
        adapter.setList(list);
    }

    /**
     * Returns the pending checks, not the confirmed ones, as a new list in list order.
     */
    public List<BaseFilterType> selectedList() {
        return adapter.selectedList();
    }

    public void setOnDoneBtnClickListener(OnClickListener listener) {
        // Replaces any earlier listener; the panel adds no behaviour of its own to Done.
        doneView.setOnClickListener(listener);
    }

    /**
     * A title row put into the parent at index (-1 for last).
     */
    static TextView addTitle(ViewGroup parent, int index) {
        Context context = parent.getContext();
        TextView title = new TextView(context);
        int padding = Util.dip2px(context, 12);
        title.setPadding(padding, padding, padding, 0);
        title.setTextColor(ContextCompat.getColor(context, R.color.brokerBlackColor));
        // An index of -1 appends the title as the last child.
        parent.addView(title, index);
        return title;
    }

    static RecyclerView grid(Context context, GridAdapter adapter) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        int padding = Util.dip2px(context, 8);
        grid.setPadding(padding, padding, padding, padding);
        grid.setAdapter(adapter);
        return grid;
    }

    /**
     * The cells of one grid; while locked they show but do not change.
     */
    static class GridAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Starts empty so the count and the loops work before setList is called; setList keeps the
         * caller's list itself, not a copy, so taps change the caller's items.
         */
        private List<? extends BaseFilterType> list = new ArrayList<>();
        /**
         * Read at bind time to disable the cell and again at click time, so locking blocks taps
         * even before the grid redraws.
         */
        boolean locked;

        void setList(List<? extends BaseFilterType> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * The checks become the confirmed ones, which the panel shows when it opens again.
         */
        void commit() {
            for (BaseFilterType item : list) {
                // isChecked is the pending state and isRealChecked the confirmed one; copying
                // needs no redraw because the shown checks do not change.
                item.isRealChecked = item.isChecked;
            }
        }

        void clear() {
            for (BaseFilterType item : list) {
                // Both flags are reset, so a cleared grid has nothing pending and nothing
                // confirmed.
                item.isChecked = false;
                item.isRealChecked = false;
            }
            notifyDataSetChanged();
        }

        List<BaseFilterType> selectedList() {
            List<BaseFilterType> selected = new ArrayList<>();
            for (BaseFilterType item : list) {
                if (item.isChecked) {
                    selected.add(item);
                }
            }
            return selected;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_filter_text, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final BaseFilterType item = list.get(position);
            final int index = position;
            holder.getTextView().setText(item.getShowLabel());
            // The cell shows the pending check, not the confirmed one.
            holder.getTextView().setChecked(item.isChecked);
            holder.getTextView().setEnabled(!locked);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!locked) {
                        // A tap toggles only this item, so any number of items may be checked, and
                        // only this cell is redrawn.
                        item.isChecked = !item.isChecked;
                        notifyItemChanged(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
