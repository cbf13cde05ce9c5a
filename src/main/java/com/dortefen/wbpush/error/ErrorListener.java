package com.dortefen.wbpush.error;

/**
 * Set on PushConfig to get every error that Push reports.
 */
public interface ErrorListener {
    /**
     * Each reported error comes as one call with its code and text.
     */
    void onError(int errorCode, String errorMsg);
}
