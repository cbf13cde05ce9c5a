/*
 * Abstract base for a custom dialog shown on denial; subclasses implement show with the callback
 * and the denied permission list.
 */
package com.dortefen.dynamic.permission.view;

import com.dortefen.dynamic.permission.listener.DeniedCallBack;

import java.util.ArrayList;

/**
 * 权限被拒绝时自定义弹框内容
 */
public abstract class CustomDeniedView {
    public CustomDeniedView() {

    }

    public abstract void show(DeniedCallBack callBack, ArrayList<String> permissions);
}
