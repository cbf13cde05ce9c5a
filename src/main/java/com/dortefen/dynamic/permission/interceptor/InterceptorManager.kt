package com.dortefen.dynamic.permission.interceptor

import android.app.Activity
import com.dortefen.dynamic.permission.DynamicPermissionConfig

/**
 * Runs the configured interceptors in the order they were registered. Each one passes the request on to
 * the next; the first that intercepts ends it. With none left, the request goes on.
 */
object InterceptorManager {

    fun doInterceptor(
        activity: Activity,
        config: DynamicPermissionConfig?,
        permissions: Array<String>,
        privacyText: String,
        callback: InterceptorCallback
    ) {
        // With no config or no interceptors, the list is empty and the callback continues at once.
        // toList takes a snapshot, so the indexes stay stable during the chain.
        proceed(0, config?.interceptorCallbacks()?.toList().orEmpty(), activity, permissions, privacyText, callback)
    }

    private fun proceed(
        index: Int,
        interceptors: List<IPermissionInterceptor>,
        activity: Activity,
        permissions: Array<String>,
        privacyText: String,
        callback: InterceptorCallback
    ) {
        // Past the last interceptor, the request goes on.
        val interceptor = interceptors.getOrNull(index) ?: return callback.onContinue()
        interceptor.intercept(activity, permissions, privacyText, object : InterceptorCallback {
            override fun onContinue() {
                // Each continue moves one step along the snapshot. For example, with two
                // interceptors, indexes 0, 1 and then 2 end in onContinue.
                proceed(index + 1, interceptors, activity, permissions, privacyText, callback)
            }

            // A stop goes straight to the caller, and later interceptors never run.
            override fun onIntercept(permissions: Array<out String>) {
                callback.onIntercept(permissions)
            }
        })
    }
}
