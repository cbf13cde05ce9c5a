/*
 * Sends analytics events through WMDA, merging caller extras with company and employee UUIDs read
 * from SPUtils preferences.
 */
package com.welvilia.qqzf.core.wmda

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.dortefen.wmda.api.WMDA

fun buriedPointWithExtra(code: Int, extra: Map<String, String>) {
    // A code of zero counts as no event, so nothing is tracked.
    if (code == 0) {
        return
    }
    val map = mutableMapOf<String, String>()
    map.putAll(extra)
    // Added after extra, so these keys overwrite caller entries with the same name.
    map.putAll(generateMap1())
    LogUtils.w("buriedPoint! code is: ", code, " extra is: ", map)
    WMDA.trackEvent(code, map)
}

private fun generateMap1(): Map<String, String> {
    return mapOf(
        "companyUuid" to SPUtils.getInstance().getString("companyUuid"),
        "employeeUuid" to SPUtils.getInstance().getString("employeeUuid")
    )
}
