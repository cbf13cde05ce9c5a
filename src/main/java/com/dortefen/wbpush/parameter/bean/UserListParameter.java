/*
 * Builds the body for binding or unbinding several users: the device identity plus a "users" array
 * that usersToJson fills.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The body of a bind or unbind request for the users of this device.
 */
public class UserListParameter {
    public final DeviceIDInfo deviceIDInfo;
    public final List<UserInfo> users;

    public UserListParameter(DeviceIDInfo deviceIDInfo, List<UserInfo> users) {
        this.deviceIDInfo = deviceIDInfo;
        this.users = users;
    }

    /**
     * Turns each user into one object with "userid" and "source", in list order. An empty list
     * gives an empty array.
     */
    public static JSONArray usersToJson(List<UserInfo> users) throws JSONException {
        JSONArray array = new JSONArray();
        for (UserInfo u : users) {
            array.put(new JSONObject().put("userid", u.getUserid()).put("source", u.getSource()));
        }
        return array;
    }

    public static JSONObject toJsonObject(UserListParameter p) throws JSONException {
        return p.deviceIDInfo.putInto(new JSONObject()).put("users", usersToJson(p.users));
    }
}
