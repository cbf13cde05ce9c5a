package com.dortefen.wbpush.parameter.bean;

import java.util.ArrayList;

/**
 * The push server's answer to the device-id request.
 */
public class DeviceResponseInfo {
    public String deviceId;
    public boolean bindUser;
    public int msgCode;
    public String msgdesc;
    public String data;
    /**
     * Nothing here keeps the types unique, so two entries may name the same type.
     */
    public ArrayList<AccessInfo> pushConfigInfo;

    /**
     * The keys of one vendor channel (for example "mi") that the server hands out.
     */
    public static class AccessInfo {
        public final String type;
        public final String accessKey;
        public final String accessId;

        public AccessInfo(String type, String accessKey, String accessId) {
            this.type = type;
            this.accessKey = accessKey;
            this.accessId = accessId;
        }
    }
}
