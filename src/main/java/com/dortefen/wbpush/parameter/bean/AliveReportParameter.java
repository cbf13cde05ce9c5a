/*
 * Holds the values of one alive report and flattens them into a single JSON object. The device
 * identity comes first, then the user, time, package and version fields.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an alive (heartbeat) report; the last one sent is kept to space the reports out.
 */
public class AliveReportParameter {
    public final DeviceIDInfo deviceIDInfo;
    public final UserInfo userInfo;
    public final String time;
    public final String pn;
    public final String appVersion;
    public final String alias;

    public AliveReportParameter(DeviceIDInfo deviceIDInfo, UserInfo userInfo, String time, String pn, String appVersion, String alias) {
        this.deviceIDInfo = deviceIDInfo;
        this.userInfo = userInfo;
        this.time = time;
        this.pn = pn;
        this.appVersion = appVersion;
        this.alias = alias;
    }

    public static JSONObject toJsonObject(AliveReportParameter p) throws JSONException {
        // userInfo must be non-null here, unlike in the arrival report. A null String field such
        // as alias drops its key, because org.json removes a name that is put with null.
        return p.deviceIDInfo.putInto(new JSONObject()).put("userid", p.userInfo.getUserid())
                .put("source", p.userInfo.getSource()).put("time", p.time).put("pn", p.pn)
                .put("appver", p.appVersion).put("alias", p.alias);
    }
}
