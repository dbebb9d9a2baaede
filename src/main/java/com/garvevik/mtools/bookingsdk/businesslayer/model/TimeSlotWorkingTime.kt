/*
 * One working-time entry: a day of week, start and end as ZonedDateTime, and a closesNextDay flag.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.ZonedDateTime

@Parcelize
data class TimeSlotWorkingTime(
        val dayOfWeek: TimeSlotDayOfWeek,
        val startHour: ZonedDateTime,
        val endHour: ZonedDateTime,
        val closesNextDay: Boolean,
) : Parcelable
