package com.garvevik.mtools.sharing.sockets.model.payment

/**
 * One payment transition of a booking, as sent on the socket.
 */
data class SharingPaymentSocketEventDataNm(
    val bookingId: String,
    val event: SharingPaymentTransitionEventNm,
    val from: SharingPaymentStatusNm,
    val to: SharingPaymentStatusNm
)
