/*
 * Bundles scheduling settings, parcelable as one value.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Either mode may be null; the closed days and working times lists are non-null but may be empty,
 * and zoneId is required.
 */
@Parcelize
data class TimeSlotsSchedulingConfig(
        val closedDays: List<ZonedDateTime>,
        val instantSchedulingMode: TimeSlotsSchedulingMode?,
        val scheduledBookingsMode: TimeSlotsSchedulingMode?,
        val zoneId: ZoneId,
        val workingTimes: List<TimeSlotWorkingTime>,
) : Parcelable
