/*
 * Payload of an active-booking status change, holding a booking id, a role string and an active
 * flag.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

internal data class HailingActiveBookingStatusChangedDataNm(
    val bookingId: String,
    val role: String,
    val active: Boolean
)
