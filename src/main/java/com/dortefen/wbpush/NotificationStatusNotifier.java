/*
 * Runnable that passes one integer notification status to each WPushListener registered on the
 * given Push, through onNotificationStatus.
 */
package com.dortefen.wbpush;

public final class NotificationStatusNotifier implements Runnable {
    public final Push push;
    public final int status;

    public NotificationStatusNotifier(Push push, int status) {
        this.push = push;
        this.status = status;
    }

    @Override
    public void run() {
        Push push = this.push;
        for (Push.WPushListener type : push.listeners) {
            type.onNotificationStatus(status);
        }
    }
}
