package com.dortefen.wbpush.parameter.bean;

/**
 * A message id already handled, kept for a week so that a message sent twice is delivered once.
 */
public class HistoryMessage {
    public final String msgid;
    public final String pushType;
    public final boolean isReceiver;
    public final long time;

    /**
     * All fields are final, so a record is never changed once made.
     */
    public HistoryMessage(String msgid, String pushType, boolean isReceiver, long time) {
        this.msgid = msgid;
        this.pushType = pushType;
        this.isReceiver = isReceiver;
        this.time = time;
    }
}
