/*
 * Builds the body of a request about one user: the device identity, with that user's id and source
 * as top-level keys.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a request about one user of this device.
 */
public class UserIDParameter {
    public final DeviceIDInfo deviceIDInfo;
    public final UserInfo userInfo;

    public UserIDParameter(DeviceIDInfo deviceIDInfo, UserInfo userInfo) {
        this.deviceIDInfo = deviceIDInfo;
        this.userInfo = userInfo;
    }

    public static JSONObject toJsonObject(UserIDParameter p) throws JSONException {
        // userInfo must be non-null. A null id or source drops its key.
        return p.deviceIDInfo.putInto(new JSONObject()).put("userid", p.userInfo.getUserid()).put("source", p.userInfo.getSource());
    }
}
