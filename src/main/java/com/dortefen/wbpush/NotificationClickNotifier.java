/*
 * Runnable that reports one clicked notification's PushMessage to each WPushListener on the given
 * Push through onNotificationClicked. A listener that throws stops delivery to the ones after it.
 */
package com.dortefen.wbpush;

public final class NotificationClickNotifier implements Runnable {
    public final Push push;
    public final Push.PushMessage message;

    public NotificationClickNotifier(Push push, Push.PushMessage message) {
        this.push = push;
        this.message = message;
    }

    @Override
    public void run() {
        Push push = this.push;
        for (Push.WPushListener type : push.listeners) {
            type.onNotificationClicked(message);
        }
    }
}
