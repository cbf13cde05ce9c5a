/*
 * Null-tolerant length: null and empty sequences both yield 0.
 */
package com.dortefen.house.unify.utils.ktx

fun CharSequence?.length(): Int {
    if (this == null || this.isEmpty()) {
        return 0
    }
    return this.length
}
