/*
 * Wraps a transition payload with an event id and a timestamp, in the same shape as the
 * stop-transition event.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import java.util.Date

data class HailingBookingTransitionPusherEventNm(
        private val id: String,
        private val timestamp: Date,
        private val data: HailingBookingTransitionPusherEventDataNm
)
