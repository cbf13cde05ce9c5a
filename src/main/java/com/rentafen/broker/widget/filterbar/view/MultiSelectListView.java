/*
 * Vertical container inflated from filter_multi_select_list_layout, holding a RecyclerView of
 * checkable items plus confirm and reset text views. It has no selection logic of its own: callers
 * supply the adapter, the item click listener and the button listeners, and the view forwards
 * events to them. setAdapter must come before setOnItemClickedListener, setList and performClick,
 * because all three use the adapter. setList checks for it and throws IllegalStateException when
 * it is missing.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterMultiSelectAdapter;
import com.rentafen.broker.widget.filterbar.interfaces.IFilterContentView;
import com.rentafen.broker.widget.filterbar.listener.OnResetDataCallback;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

/**
 * <p>
 *      FilterView 多选功能的List列表视图
 * </p>
 */
public class MultiSelectListView<T extends BaseFilterType> extends LinearLayout implements IFilterContentView {
    private TextView tvConfirm, tvReset;
    private RecyclerView recyclerView;
    /**
     * Set only through setAdapter and null until then.
     */
    private BaseFilterMultiSelectAdapter<T> adapter;

    private OnItemClickedListener<T> onItemClickedListener;

    /**
     * Called by resetPopView. May stay null, in which case a reset does nothing.
     */
    private OnResetDataCallback onResetDataCallback;

    public MultiSelectListView(Context context) {
        this(context, null);
    }

    public MultiSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MultiSelectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Reached from every constructor; the one-argument constructor goes through the two-argument
     * one. The findViewById lookups only work after inflate has attached the layout's children to
     * this container.
     */
    void initViews(Context context){
        setOrientation(VERTICAL);
        inflate(context, R.layout.filter_multi_select_list_layout, this);

        tvConfirm = findViewById(R.id.tv_confirm);
        tvReset = findViewById(R.id.tv_reset);

        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // A divider decoration is added between rows of the list.
        recyclerView.addItemDecoration(new IDividerItemDecoration(context));

        recyclerView.setVisibility(VISIBLE);
    }

    public MultiSelectListView<T> setAdapter(BaseFilterMultiSelectAdapter<T> adapter) {
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);
        return this;
    }

    public MultiSelectListView<T> setOnItemClickedListener(final OnItemClickedListener<T> listener) {
        this.onItemClickedListener = listener;
        // Wraps the caller's listener so the adapter's (view, position, data) callback becomes
        // (data, position). The view argument is dropped.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(View view, int position, T data) {
                listener.onItemClicked(data, position);
            }
        });
        return this;
    }

    public MultiSelectListView<T> setOnConfirmListener(View.OnClickListener listener){
        // Confirm and reset only register click handlers on the inflated text views. What they do
        // is left entirely to the caller.
        this.tvConfirm.setOnClickListener(listener);
        return this;
    }

    public MultiSelectListView<T> setOnReSetListener(View.OnClickListener listener){
        this.tvReset.setOnClickListener(listener);
        return this;
    }

    @Override
    public int getBottomMargin() {
        return 1;
    }

    public void setList(List<T> list){
        // Fails fast with IllegalStateException when setAdapter has not been called.
        verifyAdapter(adapter);
        this.adapter.setList(list);
    }

    private void verifyAdapter(BaseAdapter adapter){
        if (adapter == null)throw new IllegalStateException("The Adapter must not be null!");
    }

    /**
     * Leaves the adapter untouched; any clearing is done by the registered callback.
     */
    public void resetPopView() {
        if (onResetDataCallback != null){
            onResetDataCallback.resetData();
        }
    }

    public void performClick(int position){
        // Delegates to the adapter's clickItemCheck with no bounds check here.
        this.adapter.clickItemCheck(position);
    }

    public void setOnResetCallback(OnResetDataCallback callback) {
        this.onResetDataCallback = callback;
    }

    public interface OnItemClickedListener<T>{
        void onItemClicked(T t, int position);
    }
}
