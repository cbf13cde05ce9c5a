/*
 * Callback that is given the index of the clicked sub-item.
 */
package com.rentafen.broker.widget.combinebitmap.listener;

/**
 * 子视图的点击回调
 */
public interface OnSubItemClickListener {
    void onSubItemClick(int position);
}
