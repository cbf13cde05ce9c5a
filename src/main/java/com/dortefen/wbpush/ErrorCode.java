/*
 * Holds the codes as int constants numbered 1000 to 1016 in a row. Push passes them to
 * notifyError, which hands each to every WPushListener and to the config's error listener.
 */
package com.dortefen.wbpush;

/**
 * Result and error codes that Push reports through WPushListener.onError; ErrorMessages maps each to
 * its text.
 */
public class ErrorCode {
    /**
     * The first four report success, yet they still reach the app through onError like the
     * failures.
     */
    public static final int REGISTER_PUSH_OK = 1000;
    public static final int BIND_USER_OK = 1001;
    public static final int BIND_ALIAS_OK = 1002;
    public static final int UNBIND_ALIAS_OK = 1003;
    public static final int NETWORK_ERROR = 1004;
    public static final int NO_LOCATION = 1005;
    public static final int PERMISSION_DENY = 1006;
    public static final int USERID_HASBINDRE = 1007;
    public static final int USERID_EMPTY = 1008;
    public static final int MESSAGEID_EMPTY = 1009;
    public static final int NOT_BIND = 1010;
    public static final int AUTHENTICATION_ERROR = 1011;
    public static final int INTERNAL_ERROR = 1012;
    public static final int BINDER_USERID_DENY = 1013;
    public static final int APPID_EMPTY = 1014;
    public static final int CUSTOMCONTENT_EMPTY = 1015;
    public static final int BINDER_ALIAS_OVER_FREQUENCY = 1016;
}
