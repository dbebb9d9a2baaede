/*
 * Request pairing a booking update event with the payload that names the vehicle SKU.
 */
package com.garvevik.mtools.sharing.data.network.model

data class StartReservedBookingRequestNm(
    val event: UpdateBookingRequestNm,
    val booking: StartReservedBookingPayloadNm
)
