/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (no registry serves 1.x): only the member that the
 * project's header calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Header height in dp. */
    RefreshLayout setHeaderHeight(float dp);
}
