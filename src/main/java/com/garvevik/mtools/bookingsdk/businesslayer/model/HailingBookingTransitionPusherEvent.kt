/*
 * Wraps a booking transition payload with its event id and timestamp.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import java.util.Date

data class HailingBookingTransitionPusherEvent(
    private var id: String,
    private var timestamp: Date,
    private var data: HailingBookingTransitionPusherEventData
)
