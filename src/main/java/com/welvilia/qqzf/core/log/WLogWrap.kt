/*
 * Thin wrappers over WLog at debug, info and error levels. The error variant also reports a WMDA
 * event.
 */
package com.welvilia.qqzf.core.log

import android.os.Process
import com.dortefen.wblog.WLog
import com.dortefen.wmda.api.WMDA

/**
 * WLog debug级别日志
 *
 */
fun QFWLogD(tag: String?, data: String?) {
    WLog.d(tag, data)
}

/**
 * error日志, 同时通过WMDA上报事件
 */
fun QFWLogE(tag: String?, data: String?, eventId: Long = 1775) {
    // The tag, current thread id and data are sent under eventId before the error is logged.
    HashMap<String, String?>().let {
        it["tag"] = tag
        it["tid"] = Process.myTid().toString()
        it["data"] = data
        WMDA.trackEvent(eventId, it)
    }
    WLog.e(tag, data)
}

/**
 * WLog info级别日志
 *
 */
fun QFWLogI(tag: String?, data: String?) {
    WLog.i(tag, data)
}
