/*
 * Stand-in for the vivo push SDK (not served by any registry): a pass-through message, with its
 * title and text, its content and the sender's parameters.
 */
package com.vivo.push.model;

import java.io.Serializable;
import java.util.Map;

public class UnvarnishedMessage implements Serializable {
    private final String title;
    private final String content;
    private final String message;
    private final Map<String, String> params;

    public UnvarnishedMessage(String title, String content, String message, Map<String, String> params) {
        this.title = title;
        this.content = content;
        this.message = message;
        this.params = params;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
