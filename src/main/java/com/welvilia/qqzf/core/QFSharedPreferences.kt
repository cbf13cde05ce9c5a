/*
 * Gives SPUtils access to one named preferences file shared across the app.
 */
package com.welvilia.qqzf.core

import com.blankj.utilcode.util.SPUtils

/**
 * @Description 作用：全局共享配置
 */
object QFSharedPreferences {
    private const val spName = "QFSharedPreferences"

    fun getInstance(): SPUtils {
        return SPUtils.getInstance(spName)
    }
}
