/*
 * Collects one arrival or click report in public mutable fields that callers fill one by one, then
 * writes them into a flat JSON object for the server.
 */
package com.dortefen.wbpush.parameter.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an arrival or click report for one message; unsent ones are stored and sent later.
 */
public class ArriveReportParameter {
    public String msgid;
    public String op;
    public String pushtype;
    public String time;
    public String brand;
    public String osver;
    public String pn;
    public String appver;
    public String devtmodel;
    public String appid;
    /**
     * This is the only numeric field, so it is always written, as 0 when never set.
     */
    public int version;
    public String devid;
    public UserInfo userInfo;

    public enum OperateType {
        ARRIVE,
        CLICK
    }

    public static JSONObject toJsonObject(ArriveReportParameter p) throws JSONException {
        // A null userInfo still sends "userid" and "source" as empty strings. Any other unset
        // String field is left out of the body.
        return new JSONObject().put("msgid", p.msgid).put("op", p.op).put("pushtype", p.pushtype)
                .put("time", p.time).put("brand", p.brand).put("osver", p.osver).put("pn", p.pn)
                .put("appver", p.appver).put("devtmodel", p.devtmodel).put("appid", p.appid)
                .put("version", p.version).put("devid", p.devid)
                .put("userid", p.userInfo == null ? "" : p.userInfo.getUserid())
                .put("source", p.userInfo == null ? "" : p.userInfo.getSource());
    }
}
