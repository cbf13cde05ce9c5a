/*
 * Placeholder view: whichever constructor is used, it ends in the three-argument one and inflates
 * view_default_filter_view directly into itself.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rentafen.broker.widget.R;

/**
 * a empty view as a placeholder for layout
 * 仅占位视图表示空视图，{@link DefaultFilterView}
 */
public class DefaultContentView extends LinearLayout {


    /**
     * Chains through null attributes and a zero defStyleAttr, so init runs exactly once.
     */
    public DefaultContentView(Context context) {
        this(context, null);
    }

    public DefaultContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_default_filter_view, this);
    }
}
