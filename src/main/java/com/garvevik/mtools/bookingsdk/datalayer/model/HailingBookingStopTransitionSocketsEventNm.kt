/*
 * Holds one stop-transition event as an id, a timestamp and its payload, all in private
 * properties.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import java.util.Date

data class HailingBookingStopTransitionSocketsEventNm(
        private val id: String,
        private val timestamp: Date,
        private val data: HailingBookingStopTransitionSocketEventDataNm
)
