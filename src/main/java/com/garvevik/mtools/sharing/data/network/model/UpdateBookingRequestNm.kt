package com.garvevik.mtools.sharing.data.network.model

/**
 * The transition event sent to the booking transition endpoint.
 */
data class UpdateBookingRequestNm(
    val event: BookingStatusTransitionEventNm
)
