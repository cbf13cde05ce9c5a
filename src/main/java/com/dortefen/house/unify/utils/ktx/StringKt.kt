/*
 * Parses hex two characters per byte, so "0aff" yields bytes 10 and -1. An odd length makes check
 * throw IllegalStateException.
 */
package com.dortefen.house.unify.utils.ktx

fun String.hexToByteArray(): ByteArray {
    check(length % 2 == 0) { "Must have an even length" }

    return chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
