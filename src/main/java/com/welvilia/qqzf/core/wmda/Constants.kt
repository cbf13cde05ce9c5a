/*
 * Shared constants: a broadcast action string and the preferences key for saved user info.
 */
package com.welvilia.qqzf.core.wmda

// 结束activity的广播
const val FINISH_ACTIVITY = "com.welvilia.qqzf.finish"

const val USER_INFO = "userinfo"
