package com.dortefen.wbpush.parameter.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who is asking: the client channel, the app id and the device id that the push server gave.
 */
public class DeviceIDInfo {
    public final int channel;
    public final String appId;
    public final String devId;

    public DeviceIDInfo(int channel, String appId, String devId) {
        this.channel = channel;
        this.appId = appId;
        this.devId = devId;
    }

    /** Writes the fields into a request body. */
    public JSONObject putInto(JSONObject json) throws JSONException {
        // Returns the same object, so more fields can be chained on. Any channel, appid or devid
        // already in it is overwritten.
        return json.put("channel", channel).put("appid", appId).put("devid", devId);
    }
}
