/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry): a message the push service
 * delivered; notified when the user tapped it as a notification, else passed through.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String title;
    private final String description;
    private final String content;
    private final boolean notified;

    public MiPushMessage(String title, String description, String content, boolean notified) {
        this.title = title;
        this.description = description;
        this.content = content;
        this.notified = notified;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public boolean isNotified() {
        return notified;
    }
}
