/*
 * Carries a stop transition for one booking: the event plus the from and to statuses.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingBookingStopTransitionSocketEventDataNm(
    val bookingId: String,
    val stopId: String,
    val event: HailingBookingStopTransitionNm?,
    val from: HailingBookingStopStatusNm?,
    val to: HailingBookingStopStatusNm?
)
