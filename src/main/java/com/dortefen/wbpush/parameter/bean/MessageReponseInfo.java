package com.dortefen.wbpush.parameter.bean;

/**
 * The push server's plain answer: a code (0 is success), its text and optional data.
 */
public class MessageReponseInfo {
    public int msgCode;
    public String msgdesc;
    /**
     * data is kept as an unparsed string.
     */
    public String data;
}
