package com.dortefen.dynamic.permission.interceptor

/**
 * An interceptor's answer: go on with the request, or stop it for the given permissions.
 */
interface InterceptorCallback {
    /**
     * Hands the request to the next interceptor.
     */
    fun onContinue()

    /**
     * Ends the request for the given permissions.
     */
    fun onIntercept(permissions: Array<out String>)
}
