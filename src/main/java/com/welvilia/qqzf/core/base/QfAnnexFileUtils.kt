/*
 * Maps a MIME type to an AnnexFileType by testing branches in order, and the first match wins. It
 * tests prefixes for image, video, text and audio, then substrings for office formats and PDF;
 * null or unmatched input gives UNKNOWN.
 */
package com.welvilia.qqzf.core.base

object QfAnnexFileUtils {
    /**
     * 根据 mimeType 判断文件类型
     */
    fun annexType(mimeType: String?) = when {
        (mimeType == null) -> {
            AnnexFileType.UNKNOWN
        }
        (mimeType.startsWith("image")) -> {
            AnnexFileType.IMAGE
        }
        (mimeType.startsWith("video")) -> {
            AnnexFileType.VIDEO
        }
        (mimeType.startsWith("text")) -> {
            // Text types ending in html, such as text/html, give UNKNOWN, while text/plain gives
            // TXT.
            if (mimeType.endsWith("html")) AnnexFileType.UNKNOWN
            else AnnexFileType.TXT
        }
        (mimeType.startsWith("audio")) -> {
            AnnexFileType.AUDIO
        }
        (mimeType.contains("excel") || mimeType.contains("spreadsheetml")) -> {
            AnnexFileType.EXCEL
        }
        (mimeType.contains("powerpoint") || mimeType.contains("presentationml")) -> {
            AnnexFileType.PPT
        }
        (mimeType.contains("msword") || mimeType.contains("wordprocessingml")) -> {
            AnnexFileType.WORD
        }
        (mimeType.contains("pdf")) -> {
            AnnexFileType.PDF
        }
        else -> {
            AnnexFileType.UNKNOWN
        }
    }
}
