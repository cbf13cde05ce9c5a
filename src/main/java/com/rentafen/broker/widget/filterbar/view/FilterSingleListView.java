/*
 * Shows a single-column list of filter options in a RecyclerView with dividers. Data, row
 * rendering and click handling are delegated to a BaseFilterTextAdapter. setAdapter must be called
 * before setOnItemClickedListener, setList or performClick, since each of them uses the adapter.
 * The setters return this so they can be chained.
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

/**
 * 单列筛选列表
 */

public class FilterSingleListView<T extends BaseFilterType> extends LinearLayout implements IFilterContentView {

	private RecyclerView recyclerView;

	private BaseFilterTextAdapter<T> adapter;

	private OnItemClickedListener<T> onItemClickedListener;

	public interface OnItemClickedListener<T> {
		void onItemClicked(T data,int position);
	}

	public FilterSingleListView(Context context) {
		this(context, null);
	}

	public FilterSingleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FilterSingleListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Inflates filter_single_list_layout into this view, which must contain a RecyclerView with id
	 * recycler_view; every constructor runs this.
	 */
	void initViews(Context ctx) {
		setOrientation(VERTICAL);

		inflate(ctx, R.layout.filter_single_list_layout, this);

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
		recyclerView.addItemDecoration(new IDividerItemDecoration(ctx));
		recyclerView.setVisibility(View.VISIBLE);
	}

	public FilterSingleListView<T> setAdapter(BaseFilterTextAdapter<T> adapter) {
		this.adapter = adapter;
		recyclerView.setAdapter(this.adapter);
		return this;
	}

	/**
	 * Wraps the adapter's (view, position, data) callback into the (data, position) form and drops
	 * the view. A null adapter here throws NullPointerException.
	 */
	public FilterSingleListView<T> setOnItemClickedListener(final OnItemClickedListener<T> listener) {
		this.onItemClickedListener = listener;
		adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<T>() {
			@Override
			public void onItemClick(View view, int position, T data) {
				listener.onItemClicked(data,position);
			}
		});
		return this;
	}

	/**
	 * Throws IllegalStateException if no adapter has been set yet.
	 */
	public void setList(List<T> list) {
		verifyAdapter(adapter);
		adapter.setList(list);
	}

	@Override
	public int getBottomMargin() {
		// Reports a fixed bottom margin of 1 through IFilterContentView.
		return 1;
	}

	private void verifyAdapter(BaseAdapter adapter) {
		if (adapter == null) {
			throw new IllegalStateException("The Adapter must not be null!");
		}
	}

	/**
	 * Passes the position straight to the adapter's clickItemCheck without a null or range check.
	 */
	public void performClick(int position){
		adapter.clickItemCheck(position);
	}
}
