package com.welvilia.qqzf.uicomponent.bean

/**
 * 定义开始、错误、完成时的行为
 */
data class EventBehavior(
    val startBehavior: EventBehaviorType = EventBehaviorType.INDICATOR,
    val errorBehavior: EventBehaviorType = EventBehaviorType.TOAST,
    val completeBehavior: EventBehaviorType = EventBehaviorType.NOTHING
)
