/*
 * A mutable holder that pairs an event id and timestamp with a booking-id container.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import java.util.Date

data class HailingBookingClaimablePusherEvent(
    var id: String,
    var timestamp: Date,
    var data: HailingBookingIdContainer
)
