package com.welvilia.qqzf.uicomponent.component

/**
 * An error of an API call or an event flow: the result code (an [com.welvilia.qqzf.uicomponent.bean.ApiCodeType]
 * code or the server's own), the message shown to the user, and the payload that came with it, if any.
 */
class EventError(var code: String?, override var message: String?, val data: Any? = null) : Exception()
