/*
 * Formats and parses dates through a fixed set of patterns named by DateFormatType, plus one ISO
 * 8601 parser based on java.time. Each call builds its own SimpleDateFormat in the device's
 * default locale. Month and day names therefore follow that locale, and no formatter is shared
 * between threads.
 */
package com.garvevik.mtools.core.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

object DateUtil {

    /**
     * The numbers do not follow declaration order: DATE_TIME_IN_NUMBERS is 9 while the next entry
     * is 7.
     */
    enum class DateFormatType (var rawValue: Int){
        TIME_ONLY(1),//HH:mm
        MONTH_DAY_YEAR(2),//MMMM dd, yyyy
        YEAR_MONTH(3),//yyyyMMM
        DATE_TIME_ZONE(4),//yyyy-MM-dd'T'HH:mm:ssZ
        DAY_MONTH_YEAR(5),//dd.MM.yyyy
        DAYNAME_MONTH_DAY(6),//EEE, MMM d
        DATE_TIME_IN_NUMBERS(9),//ddMMyyyy-HHmm
        SERVER_SUBMIT_DATE_FORMAT(7),//yyyy-MM-dd'T'HH:mm:ssZZZZZ
        DATE_ONLY(8),//yyyy-MM-dd
        MONTH_DAY_TIME(10),//MMM dd HH:mm
        MONTH_NAME_YEAR(11),//MMM yyyy
        DAY_NAME_MONTH_YEAR_TIME(12)//E, MMM dd HH:mm
    }

    private fun createFormat(format: DateFormatType): SimpleDateFormat {
        return when(format){
            DateFormatType.TIME_ONLY ->{
                SimpleDateFormat("HH:mm", Locale.getDefault())
            }
            DateFormatType.MONTH_DAY_YEAR ->{
                SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
            }
            DateFormatType.YEAR_MONTH ->{
                SimpleDateFormat("yyyyMMM", Locale.getDefault())
            }
            DateFormatType.DATE_TIME_ZONE  ->{
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            }
            DateFormatType.DAY_MONTH_YEAR ->{
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            }
            DateFormatType.DAYNAME_MONTH_DAY ->{
                SimpleDateFormat("EEE, MMM d", Locale.getDefault())
            }
            DateFormatType.DATE_TIME_IN_NUMBERS ->{
                SimpleDateFormat("ddMMyyyy-HHmm", Locale.getDefault())
            }
            DateFormatType.SERVER_SUBMIT_DATE_FORMAT ->{
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
            }

            DateFormatType.DATE_ONLY ->{
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            }
            DateFormatType.MONTH_DAY_TIME ->{
                SimpleDateFormat("MMM dd HH:mm", Locale.getDefault())
            }
            DateFormatType.MONTH_NAME_YEAR ->{
                SimpleDateFormat("MMM yyyy", Locale.getDefault())
            }
            DateFormatType.DAY_NAME_MONTH_YEAR_TIME ->{
                SimpleDateFormat("E, MMM dd HH:mm", Locale.getDefault())
            }
        }
    }

    @JvmOverloads
    fun format(date: Date?, dateFormatType: DateFormatType, zone: TimeZone? = null): String {
        val dateFormat = createFormat(dateFormatType)
        date?.let {
            if (zone != null) {
                dateFormat.timeZone = zone
            }
            return dateFormat.format(date)
        }
        return ""
    }

    /**
     * Null text, or text that fails to parse, gives null after logging. Parsing uses the default
     * time zone, and DATE_ONLY unless another format is given.
     */
    fun parse(strDateTime: String?, format: DateFormatType = DateFormatType.DATE_ONLY): Date? {
        strDateTime?.let {
            val dateFormat = createFormat(format)
            try {
                // SimpleDateFormat is lenient by default and this parse reads only a matching
                // prefix, so a month of 13 rolls into the next year and trailing text is ignored.
                return dateFormat.parse(strDateTime)
            } catch (e: ParseException) {
                Timber.tag("DateUtil").e(e, "Error Parsing date format ")
            } catch (e: NullPointerException) {
                Timber.tag("DateUtil").e(e, "Error Parsing date format ")
            }
        }

        return null
    }

    fun parseIso(dateStr: String): Date {
        val targetZone = ZonedDateTime.now().zone
        // Text without an offset or zone cannot become a ZonedDateTime and throws
        // DateTimeParseException.
        val targetZoneTime = ZonedDateTime.parse(dateStr, DateTimeFormatter.ISO_DATE_TIME).withZoneSameInstant(targetZone)
        val calendar = Date()
        // Only the instant survives into the Date, so 12:00+02:00 and 10:00Z give the same
        // milliseconds.
        calendar.time = targetZoneTime.toInstant().toEpochMilli()
        return calendar
    }
}
