/*
 * Copies a delivered PushMessageModel and its server MessageInfo into the Push.PushMessage handed
 * to the app.
 */
package com.dortefen.wbpush.parameter.bean;

import com.dortefen.wbpush.Push;

/**
 * Turns a delivered message into the form the app sees.
 */
public final class BeanUitls {
    public static Push.PushMessage convertToPushMessage(PushMessageModel model) {
        Push.PushMessage message = new Push.PushMessage();
        // serveMessage must be set. The title, description, isReceiver flag and channel fields are
        // not carried over.
        MessageInfo info = model.serveMessage;
        message.messageID = info.msgid;
        message.user = info.user;
        message.source = info.source;
        message.messageContent = info.customer;
        message.intentUri = info.intent_uri;
        message.webUri = info.web_uri;
        message.messageContentType = info.custom_info_type;
        message.pushType = model.pushType;
        message.messageType = model.messageType;
        return message;
    }
}
