/*
 * Holds a file's name, its URL and its content type.
 */
package com.welvilia.business.file.bean

data class FileBean(
    val contentType: String,
    val fileName: String,
    val fileUrl: String
)
