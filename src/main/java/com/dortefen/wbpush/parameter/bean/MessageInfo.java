/*
 * Holds the push server's part of a message. decode reads it from JSON and toJsonObject writes it
 * back under the same twelve keys, so a stored message survives a round trip.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push server's part of a message: its id, the app's content, where a click leads, the user it
 * is for and the notification channel.
 */
public class MessageInfo {
    public String msgid;
    public String customer;
    public String intent_uri;
    public String web_uri;
    public String appid;
    public String channel_id;
    public String channel_name;
    public String user;
    public String source;
    public int custom_info_type;
    public boolean isGzip;
    public int passthrough;

    /**
     * json must be non-null. A missing string key becomes "" rather than null, and missing numbers
     * and flags become 0 and false.
     */
    public void decode(JSONObject json) {
        msgid = json.optString("msgid");
        customer = json.optString("customer");
        intent_uri = json.optString("intent_uri");
        web_uri = json.optString("web_uri");
        appid = json.optString("appid");
        channel_id = json.optString("channel_id");
        channel_name = json.optString("channel_name");
        user = json.optString("user");
        source = json.optString("source");
        custom_info_type = json.optInt("custom_info_type");
        isGzip = json.optBoolean("isGzip");
        passthrough = json.optInt("passthrough");
    }

    /**
     * Every key is written. After decode no String is null, so all twelve keys reappear; a
     * hand-filled object with null fields loses those keys.
     */
    public static JSONObject toJsonObject(MessageInfo m) throws JSONException {
        return new JSONObject().put("msgid", m.msgid).put("customer", m.customer).put("intent_uri", m.intent_uri)
                .put("web_uri", m.web_uri).put("appid", m.appid).put("channel_id", m.channel_id)
                .put("channel_name", m.channel_name).put("user", m.user).put("source", m.source)
                .put("custom_info_type", m.custom_info_type).put("isGzip", m.isGzip).put("passthrough", m.passthrough);
    }
}
