/*
 * Builds the JSON body for alias binding: the device identity from DeviceIDInfo, followed by the
 * aliases as one array.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The body of a bind or unbind request for this device's aliases.
 */
public class AliasParameter {
    public final DeviceIDInfo deviceIDInfo;
    public final Collection<String> aliases;

    public AliasParameter(DeviceIDInfo deviceIDInfo, Collection<String> aliases) {
        this.deviceIDInfo = deviceIDInfo;
        this.aliases = aliases;
    }

    public static JSONObject toJsonObject(AliasParameter p) throws JSONException {
        // The aliases go under "alias_list" in the collection's iteration order. An empty
        // collection still yields an empty array.
        return p.deviceIDInfo.putInto(new JSONObject()).put("alias_list", new JSONArray(p.aliases));
    }
}
