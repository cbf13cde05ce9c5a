/*
 * Lists the UI reactions that EventBehavior can pick for a request's start, error and complete
 * phases. Some entries show loading feedback and others report errors.
 */
package com.welvilia.qqzf.uicomponent.bean

enum class EventBehaviorType {
    /**
     * 无操作事件
     */
    NOTHING,
    /**
     * Toast 展示错误
     */
    TOAST,

    /**
     * 展示错误页面
     */
    ERROR_VIEW,

    /**
     * 隐藏加载页面并Toast
     */
    HIDE_VIEW_TOAST,

    /**
     * 不可取消加载弹框
     */
    UN_CANCELABLE_DIALOG,

    /**
     * 可取消加载弹框
     */
    CANCELABLE_DIALOG,

    /**
     * 加载动画
     */
    INDICATOR,

    /**
     * 在页面上展示加载动画
     */
    SHOW_VIEW_INDICATOR,

    /**
     * 显示lottie动画
     */
    SHOW_LOTTIE_ANIMATION,

    /**
     * 显示lottie动画,并将背景变为透明
     */
    SHOW_LOTTIE_ANIMATION_BACKGROUND_TRANSPARENT
}
