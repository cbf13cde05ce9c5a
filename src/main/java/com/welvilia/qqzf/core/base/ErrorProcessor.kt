/*
 * Declares one method that takes a throwable and returns a Boolean.
 */
package com.welvilia.qqzf.core.base

interface  ErrorProcessor {
    fun process(e:Throwable):Boolean

}
