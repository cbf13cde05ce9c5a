package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.listener.OnResetDataCallback;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

/**
 * A grid panel with a second titled grid under the first (the cities of the nationwide choice).
 * The first grid can be locked, with a tip telling why. Done keeps the checks as the confirmed
 * ones; each grid's checked items are reported under its own key field.
 */
public class GridSelectView2<T extends BaseFilterType> extends GridSelectView<T> {
    private final TextView subTitleView;
    private final TextView title1View;
    private final GridAdapter adapter1 = new GridAdapter();
    private String keyField;
    private String keyField1;
    private boolean performClick;
    private OnResetDataCallback onResetDataCallback;

    public GridSelectView2(Context context) {
        super(context);
        subTitleView = new TextView(context);
        subTitleView.setTextColor(ContextCompat.getColor(context, R.color.brokerLightGrayColor));
        // Hidden until the first grid is locked.
        subTitleView.setVisibility(GONE);
        // Index 1: under the first title, above the first grid.
        addView(subTitleView, 1);
        // the second grid goes above the Done row
        title1View = addTitle(this, getChildCount() - 1);
        // After addTitle the Done row is still last, so this grid lands between title1 and Done.
        addView(grid(context, adapter1), getChildCount() - 1);
    }

    @Override
    public void setOnDoneBtnClickListener(final OnClickListener listener) {
        super.setOnDoneBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both grids commit before the listener runs, so it sees the new confirmed state.
                // listener must not be null.
                adapter.commit();
                adapter1.commit();
                listener.onClick(v);
            }
        });
    }

    public void setOnResetDataCallback(OnResetDataCallback callback) {
        onResetDataCallback = callback;
    }

    public String getKeyField() {
        return keyField;
    }

    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    public String getKeyField1() {
        return keyField1;
    }

    public void setKeyField1(String keyField1) {
        this.keyField1 = keyField1;
    }

    public List<BaseFilterType> selectedList1() {
        return adapter1.selectedList();
    }

    /**
     * True while Done runs because of {@link #performClickDone()} rather than a tap.
     */
    public boolean getPerformClick() {
        return performClick;
    }

    public void setSubTitle(String lockedTip) {
        subTitleView.setText(lockedTip);
    }

    public void setTitle1(String title) {
        title1View.setText(title);
    }

    public void setList1(List<T> list) {
        adapter1.setList(list);
    }

    /**
     * A locked first grid keeps its checks and shows the lock tip.
     */
    public void setDefaultLocked(boolean locked) {
        adapter.locked = locked;
        // Rebinds the cells so they show as enabled or disabled.
        adapter.notifyDataSetChanged();
        subTitleView.setVisibility(locked ? VISIBLE : GONE);
    }

    public void performClickDone() {
        performClick = true;
        // The last child is the Done row. The listener runs inside performClick, so performClick
        // is true only for that call.
        getChildAt(getChildCount() - 1).performClick();
        performClick = false;
    }

    /**
     * Unchecks both grids, confirmed checks too, and tells the reset callback.
     */
    public void resetPopView() {
        // Clears even a locked first grid.
        adapter.clear();
        adapter1.clear();
        if (onResetDataCallback != null) {
            onResetDataCallback.resetData();
        }
    }
}
