package com.garvevik.mtools.sharing.data.network.model

/**
 * Envelope for responses that carry a list of bookings under a "bookings" key.
 */
data class SharingBookingListNm(
    val bookings: List<SharingBookingNm>
)
