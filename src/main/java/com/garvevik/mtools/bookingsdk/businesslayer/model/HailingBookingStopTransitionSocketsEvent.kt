/*
 * Wraps a stop transition payload with its event id and timestamp.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import java.util.Date

data class HailingBookingStopTransitionSocketsEvent(
    private var id: String,
    private var timestamp: Date,
    private var data: HailingBookingStopTransitionSocketEventData
)
