/*
 * Forwards both kinds of vivo delivery to the shared dispatcher. Each carries its MessageType, the
 * title and content, and two more values.
 */
package com.dortefen.wbpush.suppliers.vivo;

import android.content.Context;

import com.dortefen.wbpush.MessageType;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import melvolin.PushMessageDispatcher;

/**
 * Takes what vivo push delivers (tapped notifications and pass-through messages; the push server's
 * message info in the "configContent" parameter) to the dispatcher.
 */
public final class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // For a tapped notification the last argument is the "customContent" param; Map.get gives
        // null for either key when it is absent.
        PushMessageDispatcher.getInstance().handleVivoMessage(context, MessageType.Notify, message.getTitle(),
                message.getContent(), message.getParams().get("configContent"), message.getParams().get("customContent"));
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // A pass-through message sends its message body in the slot that a notification fills with
        // "customContent".
        PushMessageDispatcher.getInstance().handleVivoMessage(context, MessageType.PassThrough, message.getTitle(),
                message.getContent(), message.getParams().get("configContent"), message.getMessage());
    }
}
