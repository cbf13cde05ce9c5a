package com.welvilia.qqzf.core.utils

import kotlin.jvm.JvmStatic

class Environment {

    companion object {

        const val ENVIRONMENT_KEY = "Environment"

        /**
         * Accessing this before init() throws UninitializedPropertyAccessException.
         */
        lateinit var environment: EnvironmentSettings

        /**
         * 初始化环境，默认使用生产环境
         */
        @JvmStatic
        fun init() {
            environment = EnvironmentSettings.PROD
        }

        @JvmStatic
        fun getEnvironmentDisplay(): String {
            // Always returns an empty string, whatever environment is set.
            return ""
        }
    }
}
