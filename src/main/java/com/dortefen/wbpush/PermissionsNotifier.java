/*
 * Runnable that hands one array of permission names to each WPushListener on the given Push
 * through onRequiredPermissions. The array is shared with the caller, not copied.
 */
package com.dortefen.wbpush;

public final class PermissionsNotifier implements Runnable {
    public final Push push;
    public final String[] permissions;

    public PermissionsNotifier(Push push, String[] permissions) {
        this.push = push;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        Push push = this.push;
        for (Push.WPushListener type : push.listeners) {
            type.onRequiredPermissions(permissions);
        }
    }
}
