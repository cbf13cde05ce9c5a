/*
 * Builds the device-id request body from the DeviceInfo fields plus the channel and app id.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the device-id request.
 */
public class DeviceIDParameter {
    public final int channel;
    public final String appId;
    public final DeviceInfo deviceInfo;

    public DeviceIDParameter(int channel, String appId, DeviceInfo deviceInfo) {
        this.channel = channel;
        this.appId = appId;
        this.deviceInfo = deviceInfo;
    }

    public static JSONObject toJsonObject(DeviceIDParameter p) {
        try {
            // "appid" is written twice, and this object's appId, put last, replaces the one from
            // deviceInfo.
            return DeviceInfo.putInto(new JSONObject(), p.deviceInfo).put("channel", p.channel).put("appid", p.appId);
        } catch (JSONException e) {
            // On failure this returns an empty body, not a partial one, so callers never handle
            // JSONException.
            return new JSONObject();
        }
    }
}
