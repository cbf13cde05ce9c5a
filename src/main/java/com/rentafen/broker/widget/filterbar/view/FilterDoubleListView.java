/*
 * Hosts a left and a right RecyclerView for a two-level choice. Callers attach the left and right
 * adapters first, then the click listeners, which wrap adapter item clicks. A left click, whether
 * tapped or replayed through performLeftClick, marks the row, records its position and asks the
 * left listener for right items. It either shows them or hides the right list and calls
 * onLeftItemClickWhenNoRight. A right click reports the left item at the recorded position
 * together with the tapped right item.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.interfaces.IFilterContentView;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

public class FilterDoubleListView<LE extends BaseFilterType, RE extends BaseFilterType> extends LinearLayout implements IFilterContentView {

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private BaseFilterTextAdapter<LE> leftAdapter;
    private BaseFilterTextAdapter<RE> rightAdapter;
    /**
     * Index of the last left row passed to performLeftClick; right clicks use it to look up their
     * left item.
     */
    private int leftCurrentPosition;
    private int leftLastPosition;
    private int rightLastPosition;

    /**
     * Kept so owners can replay a left click through getLeftItemClickListener; while null,
     * performLeftClick only marks the row.
     */
    private OnLeftItemClickListener<LE, RE> leftItemClickListener;

    /**
     * isAuto carries performLeftClick's sync flag: false for taps, true for replays started by
     * code.
     */
    public interface OnLeftItemClickListener<LE, RE> {
        List<RE> provideRightList(LE data, int position, boolean isAuto);

        void onLeftItemClickWhenNoRight(LE data, int position, boolean isAuto);
    }

    public interface OnRightItemClickListener<LE, RE> {
        void onRightItemClick(LE left, RE data, int position, boolean isAuto);
    }

    public FilterDoubleListView(Context context) {
        this(context, null);
    }

    public FilterDoubleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterDoubleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.fitler_double_list_merge_layout, this);
        leftRecyclerView = findViewById(R.id.left_recycler_view);
        rightRecyclerView = findViewById(R.id.right_recycler_view);

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        leftRecyclerView.addItemDecoration(new IDividerItemDecoration(context));
        rightRecyclerView.addItemDecoration(new IDividerItemDecoration(context));

        // The right list starts GONE and only appears once a left click yields right items.
        leftRecyclerView.setVisibility(VISIBLE);
        rightRecyclerView.setVisibility(GONE);
    }

    public FilterDoubleListView<LE, RE> leftAdapter(BaseFilterTextAdapter<LE> leftAdapter) {
        this.leftAdapter = leftAdapter;
        leftRecyclerView.setAdapter(leftAdapter);
        return this;
    }

    public FilterDoubleListView<LE, RE> rightAdapter(BaseFilterTextAdapter<RE> rightAdapter) {
        this.rightAdapter = rightAdapter;
        rightRecyclerView.setAdapter(rightAdapter);
        return this;
    }

    /**
     * Throws IllegalStateException if no left adapter was attached first.
     */
    public void setLeftList(List<LE> list) {
        verifyAdapter(leftAdapter);
        leftAdapter.setList(list);
    }

    /**
     * Needs the left adapter set beforehand because the tap handler is registered on it; each tap
     * becomes performLeftClick with sync false.
     */
    public FilterDoubleListView<LE, RE> setOnLeftItemClickListener(final OnLeftItemClickListener<LE, RE> leftItemClickListener) {
        this.leftItemClickListener = leftItemClickListener;
        leftAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<LE>() {
            @Override
            public void onItemClick(View view, int position, LE data) {
                performLeftClick(leftItemClickListener, position, data, false);
            }
        });
        return this;
    }

    /**
     * Needs both adapters set; a null listener is allowed and the click then only records
     * positions.
     */
    public FilterDoubleListView<LE, RE> setOnRightItemClickListener(final OnRightItemClickListener<LE, RE> rightItemClickListener) {
        rightAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RE>() {
            @Override
            public void onItemClick(View view, int position, RE data) {
                leftLastPosition = leftCurrentPosition;
                rightLastPosition = position;

                if (rightItemClickListener != null) {
                    // isAuto is always false here, since only taps reach this path.
                    rightItemClickListener.onRightItemClick(leftAdapter.getItem(leftLastPosition), data, position, false);
                }
            }
        });
        return this;
    }

    /**
     * The row is marked and leftCurrentPosition updated before the listener runs, so any later
     * right click sees this row.
     */
    public void performLeftClick(OnLeftItemClickListener<LE, RE> leftItemClickListener, int position, LE data, boolean sync) {
        leftAdapter.clickItemCheck(position);
        leftCurrentPosition = position;

        if (leftItemClickListener != null) {
            List<RE> list = leftItemClickListener.provideRightList(data, position, sync);

            // A null or empty list makes the right list INVISIBLE, keeping its space, and hands
            // the left item to onLeftItemClickWhenNoRight; otherwise the right adapter gets the
            // new items and becomes visible.
            if (list == null || list.isEmpty()) {
                getRightRecyclerView().setVisibility(INVISIBLE);

                leftItemClickListener.onLeftItemClickWhenNoRight(data, position, sync);
            } else {
                rightAdapter.setList(list);
                getRightRecyclerView().setVisibility(VISIBLE);
            }
        }
    }

    public RecyclerView getLeftRecyclerView() {
        return leftRecyclerView;
    }

    public RecyclerView getRightRecyclerView() {
        return rightRecyclerView;
    }

    public int getLeftCurrentPosition() {
        return leftCurrentPosition;
    }

    public void clearItemCheckStatus() {
        leftAdapter.clearItemCheckStatus();
        rightAdapter.clearItemCheckStatus();
    }

    public OnLeftItemClickListener<LE, RE> getLeftItemClickListener() {
        return leftItemClickListener;
    }

    private void verifyAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            throw new IllegalStateException("The Adapter must not be null!");
        }
    }

    /**
     * Reports the 1dp default bottom margin from IFilterContentView.
     */
    @Override
    public int getBottomMargin() {
        return DEFAULT_BOTTOM_MARGIN;
    }
}
