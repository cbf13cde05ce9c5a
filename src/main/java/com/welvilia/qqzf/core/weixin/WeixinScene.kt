/*
 * Maps the two WeChat share targets to the string keys that image share platforms are matched
 * against.
 */
package com.welvilia.qqzf.core.weixin

enum class WeixinScene(val scene: String) {

    TIMELINE("wxTimeLine"), //微信朋友圈
    SESSION("wxSession")  //微信会话
}
