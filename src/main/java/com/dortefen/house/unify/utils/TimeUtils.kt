/*
 * Converts between time strings, Date, Calendar and epoch millis, and answers leap-year, same-day,
 * ordering and interval questions. Parsing funnels into toDate(String?, DateFormat) and formatting
 * into toString(Date?, DateFormat). The pattern-string overloads build a new SimpleDateFormat per
 * call, and the pattern-less ones use FMT. Failed parses become null, which compare reports as
 * Int.MIN_VALUE. toTimeSpan renders a millisecond difference as unit counts.
 */
package com.dortefen.house.unify.utils

import android.content.Context
import android.provider.Settings
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

/**
 * @description: 时间相关工具类
 */
object TimeUtils {

    /**
     * SimpleDateFormat instances are mutable and not thread-safe. Each access returns a new
     * instance, so concurrent callers of the default-pattern overloads share no parse/format state.
     */
    val FMT: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val FMT_FOR_SHORT: SimpleDateFormat get() = SimpleDateFormat("MM-dd HH:mm")
    val FMT_FOR_FULL: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

    /**
     * Description： 判断当前系统设置是否为自动获取网络时间
     */
    @JvmStatic
    fun isUsingNetworkProvidedTime(context: Context): Boolean {
        // AUTO_TIME is read as an int with 0 as the fallback, so a missing setting counts as
        // manual time.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
    }

    /**
     * Description： 将符合模式的时间字符串转成毫秒时间戳
     */
    @JvmStatic
    fun toMillis(time: String?, format: String): Long? {
        return toMillis(time, SimpleDateFormat(format))
    }

    fun toMillis(time: String?, format: DateFormat): Long? {
        return toDate(time, format)?.time
    }

    /**
     * Description： 将毫秒时间戳转成符合模式的时间字符串
     */
    @JvmStatic
    fun toString(millis: Long): String {
        return toString(toDate(millis), FMT)
    }

    @JvmStatic
    fun toString(millis: Long, format: String): String {
        return toString(millis, SimpleDateFormat(format))
    }

    @JvmStatic
    fun toString(millis: Long, format: DateFormat): String {
        return toString(toDate(millis), format)
    }

    @JvmStatic
    fun toString(date: Date?, format: String): String {
        return toString(date, SimpleDateFormat(format))
    }

    @JvmStatic
    fun toString(date: Date?, format: DateFormat): String {
        return format.format(date)
    }

    /**
     * Description： 将毫秒时间戳转成Date
     */
    @JvmStatic
    fun toDate(millis: Long): Date {
        return Date(millis)
    }

    /**
     * Description： 将符合模式的时间字符串转成Date
     */
    @JvmStatic
    fun toDate(string: String?, format: String): Date? {
        // SimpleDateFormat(pattern) uses the default locale and time zone and is lenient, so
        // out-of-range fields roll over, e.g. month 13 parses as January of the next year.
        return toDate(string, SimpleDateFormat(format))
    }

    @JvmStatic
    fun toDate(string: String?, format: DateFormat): Date? {
        // 解析失败时打印异常并返回null
        return kotlin.runCatching { format.parse(string) }.onFailure {
            // Any exception from parse, including ParseException for text that does not match the
            // pattern, is printed and swallowed; getOrNull then gives null.
            it.printStackTrace()
        }.getOrNull()
    }

    /**
     * Description： 将毫秒时间戳转成Calendar
     */
    @JvmStatic
    fun toCalendar(millis: Long): Calendar {
        return toCalendar(toDate(millis))
    }

    /**
     * Description： 将符合模式的时间字符串转成Calendar
     */
    @JvmStatic
    fun toCalendar(string: String?, format: DateFormat): Calendar? {
        return toDate(string, format)?.run { toCalendar(this) }
    }

    @JvmStatic
    fun toCalendar(date: Date): Calendar {
        return Calendar.getInstance().apply { time = date }
    }

    /**
     * Description： 判断给定的time是否为闰年
     */
    @JvmStatic
    fun isLeapYear(date: Date?): Boolean {
        return Calendar.getInstance().let { calendar ->
            calendar.time = date
            isLeapYear(calendar.get(Calendar.YEAR))
        }
    }

    @JvmStatic
    fun isLeapYear(millis: Long): Boolean {
        return isLeapYear(toDate(millis))
    }

    @JvmStatic
    fun isLeapYear(year: Int): Boolean {
        // Gregorian rule: a year is leap if it is divisible by 4 but not by 100, or if it is
        // divisible by 400. && binds before ||, so 100 is not leap while 400 and 8 are.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
    }

    /**
     * Description： 判断日期是否为今天
     */
    @JvmStatic
    fun isToday(day: String?): Boolean {
        // Only text in the full FMT pattern is accepted; a bare date without a time fails to parse
        // and yields false.
        return isToday(toDate(day, FMT))
    }

    @JvmStatic
    fun isToday(date: Date?): Boolean {
        if (date == null) return false

        val currCalendar = Calendar.getInstance().apply { time = Date(System.currentTimeMillis()) }
        val dateCalendar = Calendar.getInstance().apply { time = date }
        // Both calendars use the default time zone, and year plus day-of-year identifies one
        // calendar day. A time late yesterday is therefore not today, even if it is only minutes
        // before now.
        return dateCalendar.get(Calendar.YEAR) == currCalendar.get(Calendar.YEAR)
                && dateCalendar.get(Calendar.DAY_OF_YEAR) - currCalendar.get(Calendar.DAY_OF_YEAR) == 0
    }

    /**
     * Description： 对比两个时间，返回-1、0、1
     */
    @JvmStatic
    fun compare(time1: String?, format1: String, time2: String?, format2: String): Int {
        return compare(toDate(time1, format1), toDate(time2, format2))
    }

    @JvmStatic
    fun compare(time1: Date?, time2: Date?): Int {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        try{
            calendar1.time = time1
            calendar2.time = time2
            return calendar1.compareTo(calendar2)
        }catch (e:Throwable){
            // Setting a null Date on a Calendar throws, so a failed parse in the String overload
            // also ends here. Check for Int.MIN_VALUE before using the result as a -1, 0 or 1
            // ordering.
            return Int.MIN_VALUE
        }
    }

    /**
     * Description： 获取两时间差
     */
    @JvmStatic
    fun getTimeSpan(millis1: Long, millis2: Long): String {
        return toTimeSpan(millis1 - millis2)
    }

    @JvmStatic
    fun getTimeSpan(
        millis1: Long,
        millis2: Long,
        units: Array<String>,
        unitsInMillis: Array<Int>
    ): String {
        return toTimeSpan(millis1 - millis2, units, unitsInMillis)
    }

    /**
     * 毫秒时间戳转时间区间
     */
    @JvmStatic
    fun toTimeSpan(millis: Long): String {
        val units = arrayOf("天", "小时", "分钟", "秒", "毫秒")
        val unitsInMillis = arrayOf(86400000, 3600000, 60000, 1000, 1)
        return toTimeSpan(millis, units, unitsInMillis)
    }

    @JvmStatic
    fun toTimeSpan(millis: Long, units: Array<String>, unitsInMillis: Array<Int>): String {
        // abs drops the sign. Long.MIN_VALUE stays negative after abs, passes no unit check and
        // yields an empty string.
        var millis = Math.abs(millis)
        // Zero prints with the smallest unit, e.g. "0毫秒" for the default tables, since the loop
        // would otherwise emit nothing.
        return if (millis == 0L) "0" + units.last()
        else buildString {
            // 将时间戳按单位依次拆解并拼接：天、小时、分钟、秒、毫秒
            for (index in 0 until units.size) {
                // unitsInMillis must match units in length and run from largest to smallest. Units
                // that do not fit are skipped, so 90061001 gives 1天1小时1分钟1秒1毫秒 and 3600000 gives
                // 1小时.
                if (millis >= unitsInMillis[index]) {
                    val unitCount = millis / unitsInMillis[index]
                    millis -= unitCount * unitsInMillis[index]
                    append(unitCount).append(units[index])
                }
            }
        }
    }

    /**
     * Description： 判断时间是否在区间内
     */
    fun isInSection(timePoint: Date, sectionStart: Date?, sectionEnd: Date?): Boolean {
        // Both ends are exclusive: a timePoint equal to sectionStart or sectionEnd counts as
        // outside.
        return timePoint.after(sectionStart) && timePoint.before(sectionEnd)
    }

    /**
     * 默认时间模式——yyyy-MM-dd HH:mm:ss
     */
    @JvmStatic
    fun toCalendar(s: String?): Calendar? {
        return toCalendar(s, FMT)
    }

    @JvmStatic
    fun toDate(s: String?): Date? {
        return toDate(s, FMT)
    }

    @JvmStatic
    fun toString(date: Date?): String {
        return toString(date, FMT)
    }

    fun toMillis(s: String?): Long? {
        return toMillis(s, FMT)
    }
}
