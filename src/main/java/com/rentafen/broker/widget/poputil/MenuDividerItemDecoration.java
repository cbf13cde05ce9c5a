/*
 * A RecyclerView decoration that reserves space after each item in getItemOffsets and, for
 * vertical lists only, paints a filled bar of mItemSize pixels into that space in onDraw. When
 * lastItemShowDivider is false, the adapter's last item gets neither the space nor the bar. Both
 * methods cast the layout manager to LinearLayoutManager, so any other manager causes a
 * ClassCastException. Horizontal orientation reserves space on the right but draws nothing there.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;

/**
 * 分割线
 */
public class MenuDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    /**
     * Insets for the drawn bar only; they default to 0 and do not change the reserved space.
     */
    private int mPaddingLeft, mPaddingRight;
    /**
     * Bar thickness in pixels; the shorter constructors pass 1.
     */
    private int mItemSize;
    private int mOrientation;
    private boolean lastItemShowDivider;

    public MenuDividerItemDecoration(Context context) {
        this(context, LinearLayout.VERTICAL);
    }

    /**
     * @param context     上下文
     * @param orientation 布局方向
     * @param size        大小
     * @param color       Divider颜色
     * @param hasWithPlug 最后一个条目是否显示Divider
     */
    public MenuDividerItemDecoration(Context context, int orientation, int size, int color,
                                 boolean hasWithPlug) {
        mItemSize = size;
        mOrientation = orientation;
        lastItemShowDivider = hasWithPlug;
        // Any orientation other than the two LinearLayout constants throws
        // IllegalArgumentException.
        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public MenuDividerItemDecoration(Context context, int orientation, int color) {
        this(context, orientation, 1, color, true);
    }

    public MenuDividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 1, ContextCompat.getColor(context, R.color.uiAjkLineColor), true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // The left and right edges are the same for every child, so they are computed once before
        // the loop.
        final int left = parent.getPaddingLeft() + mPaddingLeft;
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - mPaddingRight;
        final int childSize = parent.getChildCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            // Compares the adapter position with the item count, so only the true last item is
            // skipped, not merely the last visible child.
            if (!lastItemShowDivider && layoutManager.getPosition(child) ==
                    layoutManager.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The bar starts below the child's bottom margin, inside the space getItemOffsets
            // reserved. Example: child bottom 120, margin 4, size 1 gives a bar from 124 to 125.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            c.drawRect(left, top, right, top + mItemSize, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The last item gets no space when dividers are off for it, matching the skip in
        // drawVertical.
        if (layoutManager.getPosition(view) == layoutManager.getItemCount() - 1 &&
                !lastItemShowDivider) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mItemSize);
        } else {
            // Horizontal lists reserve the divider space on the right edge instead of the bottom.
            outRect.set(0, 0, mItemSize, 0);
        }
    }

    public void setLastItemShowDivider(boolean hasWithPlug) {
        this.lastItemShowDivider = hasWithPlug;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.mPaddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.mPaddingRight = paddingRight;
    }
}
