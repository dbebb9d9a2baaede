/*
 * Request body wrapping a booking-creation payload of either variant under the booking field.
 */
package com.garvevik.mtools.sharing.data.network.model

data class SharingBookingRequestNm (
    val booking: CreateSharingBookingPayloadNm
)
