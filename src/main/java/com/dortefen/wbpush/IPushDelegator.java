package com.dortefen.wbpush;

import com.dortefen.wbpush.parameter.bean.PushMessageModel;

/**
 * Receives what PushClient's static entry points hand on (tokens, messages, errors from custom
 * suppliers).
 */
interface IPushDelegator {
    /**
     * Push treats the third argument as success: when it is false or the token is empty, the token
     * is dropped.
     */
    void onTokenArrive(String pushType, String token, boolean allStop);

    void onMessageArrive(PushMessageModel message);

    void onError(int errorCode);
}
