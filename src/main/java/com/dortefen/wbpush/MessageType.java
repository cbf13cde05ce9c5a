package com.dortefen.wbpush;

/**
 * How a message reached the app: shown by the system as a notification, or passed through to the app.
 */
public enum MessageType {
    Notify,
    /**
     * Only PassThrough messages can be log commands, and only they get the SDK's own notification.
     */
    PassThrough
}
