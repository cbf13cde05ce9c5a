/*
 * Generic response wrapper with its payload in res and non-null code and message.
 */
package com.welvilia.qqzf.core.bean

open class BaseTelBean<T> {

    var res: T? = null
    var responseType: String? = null
    var responseCode: String = ""
    var responseMessage: String = ""

}
