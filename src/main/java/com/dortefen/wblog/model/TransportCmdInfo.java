package com.dortefen.wblog.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A log command as the "com.dortefen.wlog.cmd" broadcast carries it: cmd_type 0 binds the users in
 * bind_users to the logs, cmd_type 1 (a "wlog_upload_msg" push) uploads the logs.
 */
public class TransportCmdInfo {
    public static final int CMD_TYPE_BIND_USERS = 0;
    public static final int CMD_TYPE_UPLOAD = 1;

    /**
     * Stays -1 when cmd_type is missing, which matches no command.
     */
    public int cmdType = -1;
    public List<String> bindUsers = new ArrayList<>();

    public void parse(JSONObject json) {
        cmdType = json.optInt("cmd_type", -1);
        JSONArray users = json.optJSONArray("bind_users");
        // A missing bind_users leaves the list empty. Users are appended, so a second parse adds
        // to the first.
        for (int i = 0; users != null && i < users.length(); i++) {
            bindUsers.add(users.optString(i));
        }
    }
}
