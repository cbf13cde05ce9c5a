/*
 * Pairs an integer code with a string-to-string map as an immutable value.
 */
package com.welvilia.qqzf.core.bean

data class WmdaData(val code: Int, val map: Map<String, String>)
