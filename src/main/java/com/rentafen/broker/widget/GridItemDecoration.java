/*
 * Adds thin gaps between the cells of a grid list: every item gets a bottom inset of lineWidth
 * pixels, and every item not in the last column also gets a right inset of the same size.
 */
package com.rentafen.broker.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayout细线间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int lineWidth;

    public GridItemDecoration(int spanCount, int lineWidth) {
        this.spanCount = spanCount;
        this.lineWidth = lineWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);

        //根据项目 普通间距设置
        outRect.bottom = lineWidth;

        // The column is taken as position modulo spanCount, assuming one-column items; with
        // spanCount 3, positions 2, 5 and 8 get no right inset. spanCount must not be 0.
        if (pos % spanCount != (spanCount - 1)) {
            outRect.right = lineWidth;
        }
    }
}
