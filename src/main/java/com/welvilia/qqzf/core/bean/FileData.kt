/*
 * Holds a file's name, meta, size and path, with mutable optional latitude, longitude and creation
 * date strings.
 */
package com.welvilia.qqzf.core.bean

data class FileData(
    val fileName: String,
    val meta: String,
    val fileSize: Long,
    val filePath: String,
    var latitude: String? = null,
    var longitude: String? = null,
    var creationDate: String? = null
)
