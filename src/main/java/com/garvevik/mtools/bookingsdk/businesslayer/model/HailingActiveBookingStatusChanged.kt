/*
 * Pairs an identified, timestamped event with the details of a booking status change.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import java.util.Date

data class HailingActiveBookingStatusChanged(
    val id: String,
    val timestamp: Date,
    val data: HailingActiveBookingStatusChangedData
)
