package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;

/**
 * a filter view instance as a placeholder.
 * 筛选条件为空的时候作为占位内容，内容视图为 {@link DefaultContentView}。
 */
public class DefaultFilterView extends FilterView {
    /**
     * Builds an empty content view for a tab that has no filter data.
     */
    @Override
    protected View initView(Context context, OnFilterConfirmListener onFilterConfirmListener, int position) {
        return new DefaultContentView(context);
    }
}
