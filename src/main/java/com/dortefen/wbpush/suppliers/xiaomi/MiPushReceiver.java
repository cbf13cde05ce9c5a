/*
 * Bridges MiPush callbacks to the shared dispatcher. A successful registration hands over its id
 * as the token, and a failed one is only logged. Tapped notifications and pass-through messages
 * take the same handleMessage call.
 */
package com.dortefen.wbpush.suppliers.xiaomi;

import android.content.Context;

import com.dortefen.wbpush.MessageType;
import com.dortefen.wbpush.PLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import melvolin.PushMessageDispatcher;

/**
 * Takes what MiPush delivers to the dispatcher: the registration id as the "mi" token, tapped
 * notifications and pass-through messages (the push server's message info as their content).
 */
public final class MiPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only result code 0 passes a token on. Any other code leaves the dispatcher without a Mi
        // token and writes just the code to the log.
        if (message.getResultCode() == 0) {
            PushMessageDispatcher.getInstance().onTokenArrive("mi", message.getRegId(), true);
        } else {
            PLog.e("Supplier-Mi", "register failed, code:" + message.getResultCode());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Both handlers pass false and "mi" alike, so the dispatcher can tell them apart only by
        // MessageType.
        PushMessageDispatcher.getInstance().handleMessage(context, MessageType.Notify, message.getContent(), false,
                message.getTitle(), message.getDescription(), "mi");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushMessageDispatcher.getInstance().handleMessage(context, MessageType.PassThrough, message.getContent(), false,
                message.getTitle(), message.getDescription(), "mi");
    }
}
