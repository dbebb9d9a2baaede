/*
 * Carries one booking's transition payload, where event, from and to are nullable, so any of them
 * may be absent.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingBookingTransitionPusherEventDataNm(
        private val bookingId: String,
        private val event: HailingBookingTransitionNm?,
        private val from: HailingBookingStatusNm?,
        private val to: HailingBookingStatusNm?
)
