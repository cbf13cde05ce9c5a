/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshKernel (no registry serves 1.x): what a refresh layout hands
 * its header in onInitialized; only the member the project calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
