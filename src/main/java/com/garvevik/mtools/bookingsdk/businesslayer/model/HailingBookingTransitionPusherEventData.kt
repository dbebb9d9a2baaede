/*
 * Carries a booking ID with the booking transition and the statuses it moves from and to.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

data class HailingBookingTransitionPusherEventData(
    private var bookingId: String,
    private var event: HailingBookingTransition,
    private var from: HailingBookingStatus,
    private var to: HailingBookingStatus
)
