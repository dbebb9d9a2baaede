package com.garvevik.mtools.sharing.util.extensions

import com.garvevik.mtools.core.utils.DateUtil
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone

/**
 * Month, day and time ("MMM dd HH:mm") in the given time zone, as the booking dates are shown.
 */
fun Date.formatDate(timeZone: TimeZone): String =
    DateUtil.format(this, DateUtil.DateFormatType.MONTH_DAY_TIME, timeZone)

/**
 * The same instant as a local date-time in the device's time zone.
 */
fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())
