/*
 * Generic response wrapper with its payload in computerAuthResultDTO, plus type, code and message.
 */
package com.welvilia.qqzf.core.bean

open class ComputerAuthResultDTO<T> {

    var computerAuthResultDTO: T? = null
    var responseType: String? = null
    var responseCode: String = ""
    var responseMessage: String = ""

}
