/*
 * Data class with one field, a nullable auth type string.
 */
package com.welvilia.qqzf.core.bean

data class AuthType(
    val authType: String?
)
