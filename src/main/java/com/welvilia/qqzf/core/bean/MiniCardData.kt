/*
 * Data class whose fields are all nullable: title, description, webpage URL, path, two thumbnail
 * image URLs and user name.
 */
package com.welvilia.qqzf.core.bean

data class MiniCardData(
    val title: String?,
    val desc: String?,
    val webpageUrl: String?,
    val path: String?,
    val thumbImageUrl: String?,
    val hdThumbImageUrl: String?,
    val userName: String?
)
