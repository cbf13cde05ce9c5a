/*
 * Holds a photo's name and URL, with an optional time.
 */
package com.welvilia.business.file.bean

data class SimplePhotoBean(
    val name: String,
    val time: Long? = null,
    val url: String
)
