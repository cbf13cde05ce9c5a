/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry): the push service's answer to a
 * registration (result code 0 and the registration id on success).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
    private final long resultCode;
    private final String regId;

    public MiPushCommandMessage(long resultCode, String regId) {
        this.resultCode = resultCode;
        this.regId = regId;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getRegId() {
        return regId;
    }
}
