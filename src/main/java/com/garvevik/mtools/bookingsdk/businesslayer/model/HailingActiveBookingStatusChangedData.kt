/*
 * Records which booking changed, the role involved and whether it is active.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

data class HailingActiveBookingStatusChangedData(
    val bookingId: String,
    val role: String,
    val active: Boolean
)
