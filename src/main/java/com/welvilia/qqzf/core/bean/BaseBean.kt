/*
 * Generic response wrapper; Gson fills traceId from the JSON key uber-trace-id, and responseCode
 * defaults to empty.
 */
package com.welvilia.qqzf.core.bean

import com.google.gson.annotations.SerializedName

open class BaseBean<T> {
    var data: T? = null

    @SerializedName("uber-trace-id")
    var traceId: String? = null

    var responseCode: String? = ""
    var responseMessage: String = ""
}
