/*
 * Carries a socket event's booking and stop IDs, the stop transition, and the statuses it moves
 * from and to.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

data class HailingBookingStopTransitionSocketEventData(
    private var bookingId: String,
    private var stopId: String,
    private var event: HailingBookingStopTransition,
    private var from: HailingBookingStopStatus,
    private var to: HailingBookingStopStatus
)
