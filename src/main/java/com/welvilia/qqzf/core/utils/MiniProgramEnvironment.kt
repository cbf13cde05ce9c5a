/*
 * Each mini-program environment pairs a string code, a display name and a numeric type.
 */
package com.welvilia.qqzf.core.utils

enum class MiniProgramEnvironment(val miniProgramEnv: String, val miniProgramEnvName: String, val MiniProgramEnvType: Int) {
    RELEASE("release", "小程序正式版", 0),
    TEST("test", "小程序测试版", 1),
    PREVIEW("debug", "小程序体验版", 2);
}
