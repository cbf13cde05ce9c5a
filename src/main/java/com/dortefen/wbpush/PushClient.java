/*
 * Static entry point that forwards token, message and error callbacks to the single IPushDelegator
 * given to setProxy; until a proxy is set, every call is dropped without a log. Pass-through
 * payloads are turned into a PushMessageModel here. Their customer JSON is decoded into a
 * MessageInfo and forwarded as a message; if the JSON is missing or cannot be parsed,
 * CUSTOMCONTENT_EMPTY is reported instead.
 */
package com.dortefen.wbpush;

import android.text.TextUtils;

import com.dortefen.wbpush.parameter.bean.MessageInfo;
import com.dortefen.wbpush.parameter.bean.PushMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClient {

    /**
     * Naming the class makes this forward reference legal. Because the target is a compile-time
     * constant, the default equals 0, the operation type.
     */
    public static final int DEFAULT_MESSAGE_CONTENT_TYPE = PushClient.MESSAGE_CONTENT_TYPE_OPERATION;
    /// 消息类型：运维消息
    public static final int MESSAGE_CONTENT_TYPE_OPERATION = 0;

    /// 消息类型：IM普通消息
    public static final int MESSAGE_CONTENT_TYPE_IM_NORMAL = 1;

    /// 消息类型：IM客服消息
    public static final int MESSAGE_CONTENT_TYPE_IM_CUSTOMER_SERVICE = 2;

    public static final String TAG = "PushClient";

    /// 是否使用自定义透传消息渠道
    public static volatile boolean CUSTOMER_MESSAGE_TYPE_PASSTHROUGH = true;

    /**
     * Delegate that receives every callback; it is null until setProxy is called.
     */
    private static IPushDelegator proxy;

    /**
     * Package-private. A later call replaces the earlier delegate, and passing null turns
     * forwarding off.
     */
    static void setProxy(IPushDelegator p) {
        proxy = p;
    }

    /**
     * 回调Token
     *
     * @param pushType push类型
     * @param token    token
     * @param allStop  allStop
     */
    public static void onTokenArrive(String pushType, String token, boolean allStop) {
        if (proxy != null) {
            proxy.onTokenArrive(pushType, token, allStop);
        }
    }

    /**
     * 消息回调
     *
     * @param message PushMessageModel实体
     */
    public static void onMessageArrive(PushMessageModel message) {
        if (proxy != null) {
            proxy.onMessageArrive(message);
        }
    }

    /**
     * 回调错误
     *
     * @param errorCode 错误code
     */
    public static void onError(int errorCode) {
        if (proxy != null) {
            proxy.onError(errorCode);
        }
    }

    /**
     * Only the code reaches the proxy, exactly as in onError(int); errorDetail is not passed on.
     */
    public static void onError(int errorCode, String errorDetail) {
        if (proxy != null) {
            proxy.onError(errorCode);
        }
    }

    /**
     * 透传消息
     * @param type 透传数据的渠道类型
     * @param title 标题
     * @param description 内容描述
     * @param customerContent 消息体体
     */
    public static void onPassThroughMessageArrive(String type, String title, String
            description, String customerContent) {

        // Without a proxy, nothing is built or logged.
        if (proxy != null) {
            PushMessageModel pushMessage = new PushMessageModel();
            pushMessage.pushType = type;
            pushMessage.messageType = MessageType.PassThrough;
            pushMessage.isReceiver = true;
            pushMessage.title = title;
            pushMessage.description = description;

            MessageInfo serveMessage = new MessageInfo();
            // A null or empty payload and JSON that fails to parse both end as the same
            // CUSTOMCONTENT_EMPTY error, so the proxy cannot tell the two cases apart.
            if (customerContent != null && !TextUtils.isEmpty(customerContent)) {
                try {
                    JSONObject jsonObject = new JSONObject(customerContent);
                    serveMessage.decode(jsonObject);
                    // serveMessage is attached only after decode returns without a JSONException.
                    pushMessage.serveMessage = serveMessage;
                    onMessageArrive(pushMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    PLog.e(TAG, "onMessageArrive customerContent decode error," + e.toString());
                    onError(ErrorCode.CUSTOMCONTENT_EMPTY);
                }
            } else {
                PLog.e(TAG, "onMessageArrive customerContent is null or empty.");
                onError(ErrorCode.CUSTOMCONTENT_EMPTY);
            }
        }
    }

}
