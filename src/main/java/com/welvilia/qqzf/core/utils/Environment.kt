/*
 * Picks the app's environment at startup from a string saved in SPUtils, falling back to PROD.
 */
package com.welvilia.qqzf.core.utils

import com.blankj.utilcode.util.SPUtils
import kotlin.jvm.JvmStatic

class Environment {

    companion object {

        const val ENVIRONMENT_KEY = "Environment"

        lateinit var environment: EnvironmentSettings

        /**
         * 初始化环境：取保存在 [ENVIRONMENT_KEY] 下的环境，没有时默认使用生产环境
         */
        @JvmStatic
        fun init() {
            val saved = SPUtils.getInstance().getString(ENVIRONMENT_KEY)
            // A missing or unknown saved value also gives PROD; reading environment before init
            // throws.
            environment = EnvironmentSettings.values().find { it.environment == saved } ?: EnvironmentSettings.PROD
        }

        @JvmStatic
        fun getEnvironmentDisplay(): String {
            return ""
        }
    }
}
