/*
 * Builds an EventBehavior whose error default differs from the data class: here errors fall back
 * to ERROR_VIEW, not TOAST.
 */
package com.welvilia.qqzf.uicomponent.bean

/**
 * For Java callers, passing only a start behavior keeps ERROR_VIEW and NOTHING.
 */
@JvmOverloads
fun createEventBehavior(startBehavior: EventBehaviorType = EventBehaviorType.INDICATOR,
                        errorBehavior: EventBehaviorType = EventBehaviorType.ERROR_VIEW,
                        completeBehavior: EventBehaviorType = EventBehaviorType.NOTHING):EventBehavior{
    return EventBehavior(startBehavior,errorBehavior,completeBehavior)
}
