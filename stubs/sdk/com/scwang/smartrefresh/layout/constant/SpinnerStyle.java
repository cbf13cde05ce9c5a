/*
 * Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (no registry serves 1.x): how the header moves as the
 * content is pulled; Translate moves it with the content.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
