/*
 * Wraps a single booking id string in its own object.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingBookingIdContainerNm(
    val bookingId: String
)
