/*
 * Holds a message as delivered. toJsonObject stores it as JSON and parse reads it back using the
 * same keys.
 */
package com.dortefen.wbpush.parameter.bean;

import com.dortefen.wbpush.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message as a channel delivered it: its title and text, and the push server's content.
 */
public class PushMessageModel {
    public String title;
    public String description;
    public String pushType;
    public MessageType messageType;
    public boolean isReceiver;
    public MessageInfo serveMessage;

    /**
     * messageType and serveMessage must be non-null. The enum goes out by name so that parse can
     * turn it back with valueOf.
     */
    public static JSONObject toJsonObject(PushMessageModel m) throws JSONException {
        return new JSONObject().put("title", m.title).put("description", m.description)
                .put("pushType", m.pushType).put("messageType", m.messageType.name())
                .put("isReceiver", m.isReceiver).put("serveMessage", MessageInfo.toJsonObject(m.serveMessage));
    }

    public static PushMessageModel parse(JSONObject json) {
        PushMessageModel m = new PushMessageModel();
        // The null fallback keeps an absent title as null rather than "", so a null that was
        // dropped on writing comes back as null.
        m.title = json.optString("title", null);
        m.description = json.optString("description", null);
        m.pushType = json.optString("pushType", null);
        // A missing type falls back to Notify. A name matching no constant makes valueOf throw
        // IllegalArgumentException.
        m.messageType = MessageType.valueOf(json.optString("messageType", MessageType.Notify.name()));
        m.isReceiver = json.optBoolean("isReceiver");
        m.serveMessage = new MessageInfo();
        m.serveMessage.decode(json.optJSONObject("serveMessage"));
        return m;
    }
}
