/*
 * Arranges children left to right and wraps them into rows, with marginX between items and marginY
 * between rows. onMeasure walks the children to count rows and work out the height, and always
 * takes the full width from the spec. onLayout repeats the same walk to place each child. Margins
 * come from XML attributes or the setters. The helper methods change the selected or clickable
 * state of every child, and matching by text assumes each child is a TextView.
 */
package com.rentafen.broker.widget.singlelabel;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentafen.broker.widget.R;

import java.util.List;

public class LabelLayout extends ViewGroup {

    private int marginX;
    private int marginY;

    public LabelLayout(Context context) {
        super(context);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this two-argument constructor reads marginX and marginY from XML; the other
        // constructors leave both at 0 until the setters are called.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout);
        marginX = a.getDimensionPixelOffset(R.styleable.LabelLayout_marginX, 0);
        marginY = a.getDimensionPixelOffset(R.styleable.LabelLayout_marginY, 0);
        a.recycle();
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        contentWidth += getPaddingLeft() + getPaddingRight();
        int maxLineWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lineCount = 1;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Each child adds marginX plus its own width to the running row width; on overflow the
            // new row restarts at the padding plus that child's width alone.
            contentWidth += marginX + width;
            if (contentWidth > maxLineWidth) {
                lineCount++;
                contentWidth = getPaddingLeft() + getPaddingRight() + width;
            }

            // This is recomputed after every child, so the final value uses the last child's
            // height: 2 lines of 40 px with marginY 8 give 88 plus vertical padding. With no
            // children it stays 0.
            contentHeight = getPaddingTop() + getPaddingBottom() + lineCount * height + (lineCount - 1) * marginY;
        }
        // The width is always the spec size, so the layout fills whatever width its parent offers.
        setMeasuredDimension(maxLineWidth, contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childRight;
        int childTop;
        int childCount = getChildCount();
        int maxRight = r - l;

        int childLeft = getPaddingLeft();
        int lineCount = 1;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            childRight = childLeft + width;
            // A child that would cross the right edge starts a new row at the left padding.
            if (childRight > maxRight) {
                lineCount++;
                childLeft = getPaddingLeft();
                childRight = childLeft + width;
            }

            // childTop is the bottom edge of the row. On row 2, with 40 px children and marginY 8,
            // it is 40*2+8 = 88, so the child spans 48 to 88.
            childTop = getPaddingTop() + lineCount * height + (lineCount - 1) * marginY;

            child.layout(childRight - width, childTop - height, childRight, childTop);

            // The next child starts after this one plus marginX.
            childLeft = childRight + marginX;
        }
    }

    /*添加view*/
    public void setTextViews(List<TextView> views) {
        // Old children are dropped first, so child indices match list order.
        this.removeAllViews();
        for (TextView v : views) {
            this.addView(v);
        }
    }

    /*添加选中*/
    public void setSelected(String label, boolean select) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast requires every child to be a TextView. Every child whose text equals the
            // label changes, not just the first.
            TextView child = (TextView) getChildAt(i);

            if (child != null) {
                if (label.equals(child.getText().toString())) {
                    child.setSelected(select);
                }
            }
        }
    }

    /*清除所有选中*/
    public void clearAll() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // SingleLabel calls this before marking a tapped label, so at most one label stays
            // selected.
            child.setSelected(false);
        }

    }

    /*设置不能被选中*/
    public void setSelectableFalse() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only clickability changes; the current selected states are kept.
            child.setClickable(false);
        }
    }

    /*设置可以被选中*/
    public void setSelectableTrue() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setClickable(true);
        }
    }

    public void setMarginX(int marginX) {
        // No requestLayout here; the new spacing applies on the next measure and layout pass.
        this.marginX = marginX;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }
}
