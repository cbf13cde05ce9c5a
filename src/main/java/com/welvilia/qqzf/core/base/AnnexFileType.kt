/*
 * Maps attachment file kinds to drawable icon ids; IMAGE has icon 0, so it carries no drawable
 * resource.
 */
package com.welvilia.qqzf.core.base

import com.welvilia.qqzf.core.R

enum class AnnexFileType(var icon: Int) {
    IMAGE(icon = 0),
    AUDIO(icon = R.drawable.ic_audio),
    VIDEO(icon = R.drawable.ic_video),
    WORD(icon = R.drawable.ic_word),
    EXCEL(icon = R.drawable.ic_excel),
    PPT(icon = R.drawable.ic_ppt),
    TXT(icon = R.drawable.ic_txt),
    PDF(icon = R.drawable.ic_pdf),
    UNKNOWN(icon = R.drawable.ic_unknown)
}
