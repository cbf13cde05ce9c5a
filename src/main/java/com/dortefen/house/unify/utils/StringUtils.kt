/*
 * Null-tolerant string helpers, made static for Java callers: each method answers null with a
 * fixed result (true, false, 0, an empty string or the caller's default) instead of throwing. The
 * case and width helpers rewrite single UTF-16 chars, the number parsers wrap Kotlin's OrNull
 * conversions, and getCharLength relies on the private isChinese block test. No state is kept
 * between calls.
 */
package com.dortefen.house.unify.utils

import kotlin.jvm.JvmStatic

object StringUtils {
    /**
     * Description： 判断字符串是否为空字符串(""或null)或全是空白字符(空格、\t、\n等)
     */
    @JvmStatic
    fun isBlank(str: String?): Boolean = str == null || str.isBlank()

    /**
     * Description： 获取字符串长度，字符串为null时返回0
     */
    @JvmStatic
    fun length(str: CharSequence?): Int = str?.length ?: 0

    /**
     * Description： 将字符串首字母转成大写，字符串为null时返回空字符串，空字符串时返回原字符串
     */
    @JvmStatic
    fun upperFirstLetter(str: String?): String {
        // isNullOrEmpty smart-casts str to non-null below; null maps to "" and "" comes back as
        // is, so str[0] is never read on an empty string.
        if (str.isNullOrEmpty()) return str ?: ""
        // Only the first char changes, e.g. "hello" becomes "Hello"; a char with no upper-case
        // form stays as it is.
        return str[0].uppercaseChar() + str.substring(1)
    }

    /**
     * Description： 将字符串首字母转成小写，字符串为null时返回空字符串，空字符串时返回原字符串
     */
    @JvmStatic
    fun lowerFirstLetter(str: String?): String {
        if (str.isNullOrEmpty()) return str ?: ""
        return str[0].lowercaseChar() + str.substring(1)
    }

    /**
     * Description： 字符串反转，字符串为null时返回空字符串
     */
    @JvmStatic
    fun reverse(str: String?): String = str?.reversed() ?: ""

    /**
     * Description： 字符串全角转半角，字符串为null时返回空字符串，空字符串时返回原字符串
     */
    @JvmStatic
    fun toDBC(str: String?): String {
        if (str.isNullOrEmpty()) return str ?: ""
        val chars = str.toCharArray()
        val length = chars.size
        for (index in 0 until length) {
            // The ideographic space U+3000 is mapped on its own since it sits outside the shifted
            // block; U+FF01..U+FF5E move down by 0xFEE0, e.g. 'Ａ' U+FF21 becomes 'A' U+0041, and
            // all other chars, CJK text included, pass through.
            chars[index] = when (chars[index]) {
                '　' -> ' '
                in '！'..'～' -> chars[index].minus(0xfee0) // 全角字符编码 - 0xfee0 = 半角字符编码
                else -> chars[index]
            }
        }
        return String(chars)
    }

    /**
     * Description： 字符串半角转全角，字符串为null时返回空字符串，空字符串时返回原字符串
     */
    @JvmStatic
    fun toSBC(str: String?): String {
        if (str.isNullOrEmpty()) return str ?: ""
        val chars = str.toCharArray()
        val length = chars.size
        for (index in 0 until length) {
            // Mirror of toDBC: ' ' becomes U+3000 and printable ASCII U+0021..U+007E moves up by
            // 0xFEE0, e.g. '1' becomes '１' U+FF11.
            chars[index] = when (chars[index]) {
                ' ' -> '　'
                in '!'..'~' -> chars[index].plus(0xfee0) // 半角字符编码 + 0xfee0 = 全角字符编码
                else -> chars[index]
            }
        }
        return String(chars)
    }

    /**
     * Description： 判断Char是否为中文字符
     */
    private fun isChinese(char: Char?): Boolean {
        if (char == null) return false
        val unicodeBlock = Character.UnicodeBlock.of(char)
        // Matches by Unicode block, so besides ideographs it accepts general punctuation such as
        // dashes and curly quotes, CJK punctuation and every half-width or full-width form.
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }

    /**
     * Description： 获取Char字节长度
     */
    @JvmStatic
    fun getCharLength(char: Char?): Int {
        if (char == null) return 0
        // The U+4E00..U+9FA5 range is tested first and other chars fall back to the block test, so
        // 'A' counts 1 while '中' and '，' count 2.
        return if (char in '\u4e00'..'\u9fa5' || isChinese(char)) 2 else 1
    }

    /**
     * Description： 字符串转Int，字符串为null或格式不正确时返回defaultValue
     */
    @JvmStatic
    fun toInt(str: String?): Int {
        // A parse failure and a real "0" both return 0; use the two-argument form with another
        // default to tell them apart.
        return toInt(str, 0)
    }

    @JvmStatic
    fun toInt(str: String?, defaultValue: Int): Int {
        // toIntOrNull rejects surrounding spaces, decimals and values beyond Int range, so " 12",
        // "1.5" and "3000000000" all give defaultValue.
        return str?.toIntOrNull() ?: defaultValue
    }

    /**
     * Description： 字符串转Long，字符串为null或格式不正确时返回defaultValue
     */
    @JvmStatic
    fun toLong(str: String?): Long {
        return toLong(str, 0L)
    }

    @JvmStatic
    fun toLong(str: String?, defaultValue: Long): Long {
        return str?.toLongOrNull() ?: defaultValue
    }

    /**
     * Description： 字符串转Float，字符串为null或格式不正确时返回defaultValue
     */
    @JvmStatic
    fun toFloat(str: String?): Float {
        return toFloat(str, 0f)
    }

    @JvmStatic
    fun toFloat(str: String?, defaultValue: Float): Float {
        return str?.toFloatOrNull() ?: defaultValue
    }

    /**
     * Description： 字符串转Double，字符串为null或格式不正确时返回defaultValue
     */
    @JvmStatic
    fun toDouble(str: String?): Double {
        return toDouble(str, 0.0)
    }

    @JvmStatic
    fun toDouble(str: String?, defaultValue: Double): Double {
        return str?.toDoubleOrNull() ?: defaultValue
    }

    /**
     * Description： 字符串转Byte，字符串为null或格式不正确时返回defaultValue
     */
    @JvmStatic
    fun toByte(str: String?): Byte {
        return toByte(str, 0)
    }

    @JvmStatic
    fun toByte(str: String?, defaultValue: Byte): Byte {
        return str?.toByteOrNull() ?: defaultValue
    }

    /**
     * Description： 字符串转Short，字符串为null或格式不正确时返回defaultValue
     */
    @JvmStatic
    fun toShort(str: String?): Short {
        return toShort(str, 0)
    }

    @JvmStatic
    fun toShort(str: String?, defaultValue: Short): Short {
        return str?.toShortOrNull() ?: defaultValue
    }

    /**
     * Description：字符串转Boolean，字符串为null或格式不正确时返回false
     */
    @JvmStatic
    fun toBoolean(str: String?): Boolean = str?.toBoolean() ?: false

    /**
     * Description：Nullable字符串function入参时，传入null返回""
     */
    @JvmStatic
    fun orEmpty(str: String?) = str.orEmpty()
}
