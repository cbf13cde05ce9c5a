package com.welvilia.qqzf.uicomponent.bean

import com.welvilia.qqzf.uicomponent.component.EventError

/**
 * 事件流程中传递的数据
 */
data class EventBean<T>(
    val step: EventStep = EventStep.UNSUBSCRIBE,
    val behavior: EventBehaviorType = EventBehaviorType.NOTHING,
    val error: EventError? = EventError(ApiCodeType.SUCCESS.code, ""),
    val message: Any? = null,
    val data: T? = null
)
