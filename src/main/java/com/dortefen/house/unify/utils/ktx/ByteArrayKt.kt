/*
 * Renders bytes as lowercase hex; masking with 0xff turns byte -1 into "ff".
 */
package com.dortefen.house.unify.utils.ktx

fun ByteArray.toHexString(separator: CharSequence = ""): String =
    joinToString(separator) { it.toInt().and(0xff).toString(16).padStart(2, '0') }
