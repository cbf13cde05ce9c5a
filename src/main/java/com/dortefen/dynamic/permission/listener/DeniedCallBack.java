package com.dortefen.dynamic.permission.listener;

/**
 * The user's answer to the view shown after a permission was denied.
 */
public interface DeniedCallBack {
    /**
     * The user chose to grant the permission in the app's settings.
     */
    void notifyToSettingsActivity();

    void notifyUserToCancel();

    void notifyCancelTopDialog();
}
