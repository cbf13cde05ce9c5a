/*
 * Runnable that delivers one arrived PushMessage to every WPushListener on the given Push through
 * onMessageArrived. An exception thrown by one listener stops delivery to the listeners after it.
 */
package com.dortefen.wbpush;

public final class MessageArrivedNotifier implements Runnable {

    public final Push push;
    public final Push.PushMessage message;

    public MessageArrivedNotifier(Push push, Push.PushMessage message) {
        this.push = push;
        this.message = message;
    }

    @Override
    public void run() {
        Push push = this.push;
        for (Push.WPushListener type : push.listeners) {
            type.onMessageArrived(message);
        }
    }
}
