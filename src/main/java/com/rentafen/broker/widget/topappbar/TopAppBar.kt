package com.rentafen.broker.widget.topappbar

/**
 * Values used by the NavigationType, RightButtonType, TransitionAnimation and RightButtonStatus
 * annotations.
 */
const val LEFT_BUTTON_TYPE_UP = 0

const val LEFT_BUTTON_TYPE_BACK = 1

const val LEFT_BUTTON_TYPE_CANCEL = 2

const val LEFT_BUTTON_TYPE_CLOSE = 3

const val RIGHT_BUTTON_TYPE_TEXT = 0

const val RIGHT_BUTTON_TYPE_ICON = 1

const val RIGHT_BUTTON_TYPE_BUTTON = 2

const val TRANSITION_ANIMATION_PUSH_POP = 0

const val TRANSITION_ANIMATION_PRESENT_DISMISS = 1

const val RIGHT_BUTTON_STATUS_ENABLED = 0

const val RIGHT_BUTTON_STATUS_DISABLED = 1
