/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState (no registry serves 1.x): idle and refreshing, the
 * states a header is told about.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing
}
