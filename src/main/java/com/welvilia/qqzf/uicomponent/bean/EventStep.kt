/*
 * Marks which stage an EventBean has reached. UNSUBSCRIBE is the EventBean default before any
 * callback.
 */
package com.welvilia.qqzf.uicomponent.bean

enum class EventStep {
    /**
     * 初始状态
     */
    UNSUBSCRIBE,

    /**
     * 订阅步骤
     */
    SUBSCRIBE,

    /**
     * 订阅详情步骤(=onNext)
     */
    NEXT,

    /**
     * 完成步骤(=onComplete)
     */
    COMPLETE,

    /**
     * 错误步骤(=onError)
     */
    ERROR;
}
