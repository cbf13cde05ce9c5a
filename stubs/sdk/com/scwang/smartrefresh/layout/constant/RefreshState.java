/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState (no registry serves 1.x): only the idle state, the
 * one the project's header looks for.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None
}
