/*
 * Builds the token-binding body in three steps: the DeviceInfo fields, then the device identity
 * over them, then the tokens as an array of type and token pairs.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The body of the token-binding request: the vendor tokens this device holds.
 */
public class TokenParameter {
    public final DeviceIDInfo deviceIDInfo;
    public final DeviceInfo deviceInfo;
    public final List<TokenInfo> token_list;
    public final String devid;

    public TokenParameter(DeviceIDInfo deviceIDInfo, DeviceInfo deviceInfo, List<TokenInfo> tokenList) {
        this.deviceIDInfo = deviceIDInfo;
        this.deviceInfo = deviceInfo;
        this.token_list = tokenList;
        // A copy of the device id taken once at construction; it matches the "devid" key that
        // deviceIDInfo writes.
        this.devid = deviceIDInfo.devId;
    }

    public static JSONObject toJsonObject(TokenParameter p) throws JSONException {
        JSONArray tokens = new JSONArray();
        for (TokenInfo t : p.token_list) {
            tokens.put(new JSONObject().put("type", t.type).put("token", t.token));
        }
        // deviceIDInfo is written after deviceInfo, so its app id wins on the shared "appid" key.
        // For example, appid "a" in deviceInfo and "b" in deviceIDInfo sends "b".
        return p.deviceIDInfo.putInto(DeviceInfo.toJsonObject(p.deviceInfo)).put("token_list", tokens);
    }

    /**
     * One vendor channel's token.
     */
    public static class TokenInfo {
        public final String type;
        public final String token;

        public TokenInfo(String type, String token) {
            this.type = type;
            this.token = token;
        }
    }
}
