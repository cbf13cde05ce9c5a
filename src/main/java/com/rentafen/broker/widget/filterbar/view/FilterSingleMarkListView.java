/*
 * Shows a single-type list of filter options in a RecyclerView with dividers, backed by a
 * BaseFilterTextMarkAdapter and the filter_single_mark_list_layout layout. The adapter must be set
 * first, because setOnItemClickedListener, setList and performClick all call into it. The setters
 * return this for chaining.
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
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextMarkAdapter;
import com.rentafen.broker.widget.filterbar.interfaces.IFilterContentView;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

/**
 * 单类型的列表
 */

public class FilterSingleMarkListView<T extends BaseFilterType> extends LinearLayout implements IFilterContentView {

	private RecyclerView recyclerView;

	private BaseFilterTextMarkAdapter<T> adapter;

	private OnItemClickedListener<T> onItemClickedListener;

	public interface OnItemClickedListener<T> {
		void onItemClicked(T data,int position);
	}

	public FilterSingleMarkListView(Context context) {
		this(context, null);
	}

	public FilterSingleMarkListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FilterSingleMarkListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	void initViews(Context ctx) {
		setOrientation(VERTICAL);

		// Inflates into this view; the layout must provide a RecyclerView with id recycler_view,
		// or the next calls fail.
		inflate(ctx, R.layout.filter_single_mark_list_layout, this);

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
		recyclerView.addItemDecoration(new IDividerItemDecoration(ctx));
		recyclerView.setVisibility(View.VISIBLE);
	}

	public FilterSingleMarkListView<T> setAdapter(BaseFilterTextMarkAdapter<T> adapter) {
		this.adapter = adapter;
		recyclerView.setAdapter(this.adapter);
		return this;
	}

	/**
	 * Adapts the adapter's (view, position, data) callback to (data, position). Calling this
	 * before setAdapter throws NullPointerException.
	 */
	public FilterSingleMarkListView<T> setOnItemClickedListener(final OnItemClickedListener<T> listener) {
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
	 * Fails with IllegalStateException when no adapter has been set.
	 */
	public void setList(List<T> list) {
		verifyAdapter(adapter);
		adapter.setList(list);
	}

	@Override
	public int getBottomMargin() {
		// Fixed bottom margin of 1 reported through IFilterContentView.
		return 1;
	}

	private void verifyAdapter(BaseAdapter adapter) {
		if (adapter == null) {
			throw new IllegalStateException("The Adapter must not be null!");
		}
	}

	/**
	 * Forwards the position unchanged to clickItemCheck; it does not check for a missing adapter.
	 */
	public void performClick(int position){
		adapter.clickItemCheck(position);
	}
}
