/*
 * Stand-in for the vivo push SDK (not served by any registry): a pass-through message, with the
 * sender's parameters.
 */
package com.vivo.push.model;

import java.io.Serializable;
import java.util.Map;

public class UnvarnishedMessage implements Serializable {
    private final String message;
    private final Map<String, String> params;

    public UnvarnishedMessage(String message, Map<String, String> params) {
        this.message = message;
        this.params = params;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
