/*
 * Reads the month or year of a Date as seen in a given time zone through a Calendar; the object
 * repeats them as static methods for Java callers.
 */
package com.garvevik.mtools.core.utils

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun Date.getMonth(timeZone: TimeZone): Int{
    val calendar = Calendar.getInstance(timeZone)
    calendar.time = this
    // Calendar.MONTH is zero-based, so January is 0.
    return calendar.get(Calendar.MONTH)
}
fun Date.getYear(timeZone: TimeZone): Int{
    val calendar = Calendar.getInstance(timeZone)
    calendar.time = this
    return calendar.get(Calendar.YEAR)
}

object CalendarUtils {
    @JvmStatic
    fun getMonth(date: Date, timeZone: TimeZone): Int = date.getMonth(timeZone)

    @JvmStatic
    fun getYear(date: Date, timeZone: TimeZone): Int = date.getYear(timeZone)
}
