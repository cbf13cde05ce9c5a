/*
 * Pairs four photo-related errors with string codes that share one prefix.
 */
package com.welvilia.qqzf.uicomponent.component

/** 错误类型
 */
enum class ErrorType(val code: String) {

    PHOTO_SIZE_OVER_LIMIT("qf_code_100"),
    PHOTO_NOT_SUPPORT_FORMAT("qf_code_101"),
    PHOTO_HASH_REPEAT("qf_code_102"),
    PHOTO_PIXEL_SMALL("qf_code_103")

}
