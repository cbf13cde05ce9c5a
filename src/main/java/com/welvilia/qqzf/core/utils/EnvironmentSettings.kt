/*
 * Each environment pairs the id matched by Environment.init with a display name and a home page
 * url.
 */
package com.welvilia.qqzf.core.utils

enum class EnvironmentSettings(val environment: String, val environmentName: String,val url:String) {
    TEST("TEST", "TEST环境","https://enterprise.test.example/pages/home/index?theme=blue"),
    BETA("BETA", "BETA环境","https://enterprise-beta.example/pages/home/index?theme=blue"),
    PROD("PROD", "PROD环境","https://api.example/pages/home/index?theme=blue");
}
