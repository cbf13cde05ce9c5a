package com.dortefen.dynamic.permission.interceptor

import android.app.Activity

/**
 * Registered through DynamicPermissionConfig.Builder.registerPermissionInterceptor; sees each request before
 * it is made and answers through the callback.
 */
interface IPermissionInterceptor {
    /**
     * The interceptor must answer through the callback exactly once. Without an answer the request
     * neither goes on nor ends.
     */
    fun intercept(
        activity: Activity,
        permissions: Array<String>,
        privacyText: String,
        callback: InterceptorCallback
    )
}
