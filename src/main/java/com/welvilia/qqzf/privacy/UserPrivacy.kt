/*
 * Holds four compile-time URL constants for pages under one privacy path, each carrying the same
 * from query parameter value.
 */
package com.welvilia.qqzf.privacy

object UserPrivacy {

    const val USER = "https://api.service.example/privacy/protocol.html?from=com.nantian.nbnt"
    const val PRIVACY = "https://api.service.example/privacy/privacy.html?from=com.nantian.nbnt"
    const val LOGIN = "https://api.service.example/privacy/login.html?from=com.nantian.nbnt"
    const val PERMISSION = "https://api.service.example/privacy/permission.html?from=com.nantian.nbnt"
}
