package com.dortefen.wbpush.parameter.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone and the app build that a request comes from.
 */
public class DeviceInfo {
    public String brand;
    public String osver;
    public String devtmodel;
    public String appver;
    public String pn;
    public String appid;

    public static JSONObject toJsonObject(DeviceInfo info) throws JSONException {
        return putInto(new JSONObject(), info);
    }

    /** Writes the fields into a request body. */
    public static JSONObject putInto(JSONObject json, DeviceInfo info) throws JSONException {
        // Null fields are dropped, not written as null. The same object is returned so that
        // DeviceIDParameter and TokenParameter can put their own fields after these.
        return json.put("brand", info.brand).put("osver", info.osver).put("devtmodel", info.devtmodel)
                .put("appver", info.appver).put("pn", info.pn).put("appid", info.appid);
    }
}
