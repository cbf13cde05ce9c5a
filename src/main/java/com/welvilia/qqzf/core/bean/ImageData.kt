/*
 * Holds an image as a URL or base64 string, with nullable share platform names.
 */
package com.welvilia.qqzf.core.bean

data class ImageData(
    val imageUrl: String?,
    val base64Image: String?,
    val sharePlatforms: List<String>?
)
