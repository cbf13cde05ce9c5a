/*
 * Plain field holder that pairs a log record's type, body, context class and thread name with
 * device, session, user and app identifiers.
 */
package com.rentafen.android.apm.uploadlog;

public class Message {
    public String logType;
    public Object logBody;
    public String deviceId;
    public String sessonId;
    public long timeLocal;
    public String turnOnTime;
    public String contextClass;
    public String threadName;
    public String userId;
    public String appName;
    public String version;
    public int versionCode;

    public Message() {
    }
}
