/*
 * Stand-in for SmartRefreshLayout 1.x's header contract (com.scwang.smartrefresh.layout.api.RefreshHeader),
 * which no registry serves: only the members that the project's BrokerRefreshHeader implements. A refresh
 * layout calls them as the user pulls, releases and the refresh finishes.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    /** The view that the refresh layout places above its content. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Once, when the layout takes the header: the kernel gives the layout back to the header. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** While pulled or moving back: percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** When the refresh starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** When the refresh ends: the milliseconds the layout waits before it moves the header back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
