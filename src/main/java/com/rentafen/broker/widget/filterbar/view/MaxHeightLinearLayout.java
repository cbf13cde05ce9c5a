/*
 * A LinearLayout whose height can be capped: when maxHeight is positive, it replaces the parent's
 * height spec with an AT_MOST spec of that size. maxHeight comes from the maxHeight XML attribute
 * or from setMaxHeight, and zero leaves the parent's spec unchanged.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rentafen.broker.widget.R;

/**
 * <p>
 *      可设置最大高度的LinearLayout
 * </p>
 */
public class MaxHeightLinearLayout extends LinearLayout {
    /**
     * Cap in pixels. Zero or less means no cap. It stays 0 unless attributes supply it or
     * setMaxHeight is called.
     */
    private int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        if (attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);

            // Defaults to 0 when the attribute is absent, which turns the cap off.
            this.maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightLinearLayout_maxHeight, 0);

            array.recycle();
        }
    }

    /**
     * Only affects later measure passes. This method does not request a new layout itself.
     */
    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;

        // The parent's mode and size are both dropped. With maxHeight 300, an EXACTLY 500 spec
        // becomes AT_MOST 300, and an AT_MOST 200 spec also becomes AT_MOST 300.
        if (maxHeight > 0){
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
