package com.dortefen.dynamic.permission.listener;

/**
 * The user's answer to the rationale view shown before the system prompt.
 */
public interface RationalCallBack {
    /**
     * The user declined before the system prompt was shown.
     */
    void notifyUserCancel();

    void notifyApplyPermission();
}
