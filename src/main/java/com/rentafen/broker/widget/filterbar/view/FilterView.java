/*
 * Abstract base for a filter panel: createFilterView stores the view that subclass initView
 * builds, and getContentView returns it, or null before that call. Filter data is only held for
 * subclasses and callers, and the bottom margin is fixed at 1.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.interfaces.IFilterContentView;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.FilterData;

public abstract class FilterView implements IFilterContentView {

	protected View mContentView;

	protected FilterData mData;

	public void createFilterView(Context ctx, OnFilterConfirmListener listener, int position) {
		mContentView = initView(ctx, listener, position);
	}

	protected abstract View initView(Context ctx, OnFilterConfirmListener listener, int position);

	public View getContentView() {
		return mContentView;
	}

	public void setDataForView(FilterData data) {
		this.mData = data;
	}

	public FilterData getData() {
		return mData;
	}

	@Override
	public int getBottomMargin() {
		return 1;
	}
}
