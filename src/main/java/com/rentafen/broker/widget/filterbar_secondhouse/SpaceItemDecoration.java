/*
 * Gives each RecyclerView item fixed top, right, bottom and left offsets set in the constructor.
 * When firstItemNeedSpace is on, which is the default, the first item uses the bottom value as its
 * top offset. The filter bar passes (8dp, 8dp, 8dp, 0), so its first tab's top offset is 8dp
 * either way.
 */
package com.rentafen.broker.widget.filterbar_secondhouse;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mTopSpace;
    private int mRightSpace;
    private int mBottomSpace;
    private int mLeftSpace;
    private boolean firstItemNeedSpace = true;

    public SpaceItemDecoration(int mTopSpace, int mRightSpace, int mBottomSpace, int mLeftSpace) {
        this.mTopSpace = mTopSpace;
        this.mRightSpace = mRightSpace;
        this.mBottomSpace = mBottomSpace;
        this.mLeftSpace = mLeftSpace;
    }

    /**
     * 是否需要给第一个item设置特殊的顶部间距,默认值 true 需要
     */
    public void setNeedFirstItemSpace(boolean isNeedFirstItemSpace) {
        firstItemNeedSpace = isNeedFirstItemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.bottom = mBottomSpace;
        outRect.left = mLeftSpace;
        outRect.top = mTopSpace;
        outRect.right = mRightSpace;
        // Example: with top 4 and bottom 12, the item at position 0 gets a top offset of 12, while
        // every other item gets 4. Turning the flag off gives the first item 4 as well.
        if (firstItemNeedSpace && parent.getChildPosition(view) == 0) {
            outRect.top = mBottomSpace;
        }
    }
}
