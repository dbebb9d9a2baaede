/*
 * One scheduling mode with a required type and fetch time.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.ZonedDateTime

/**
 * The increment and lead time are Int seconds; they and showTimeWindow may be null.
 */
@Parcelize
data class TimeSlotsSchedulingMode(
    val type: TimeSlotsSchedulingModeType,
    val fetchTime: ZonedDateTime,
    val incrementSeconds: Int?,
    val leadTimeSeconds: Int?,
    val showTimeWindow: Boolean?,
) : Parcelable
