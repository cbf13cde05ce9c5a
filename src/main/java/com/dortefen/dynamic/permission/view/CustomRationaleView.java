/*
 * Abstract base for a custom rationale dialog, shown through show(callback).
 */
package com.dortefen.dynamic.permission.view;

import com.dortefen.dynamic.permission.listener.RationalCallBack;

/**
 *  弹框提示，展示自定义的弹框
 */
public abstract class CustomRationaleView {
    public abstract void show(RationalCallBack callBack);
}
