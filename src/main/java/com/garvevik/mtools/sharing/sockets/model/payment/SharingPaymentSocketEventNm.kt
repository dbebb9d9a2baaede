package com.garvevik.mtools.sharing.sockets.model.payment

/**
 * The payment transition message as it arrives on the socket.
 */
data class SharingPaymentSocketEventNm(
    val id: String,
    val timestamp: String,
    val resourceType: String,
    val event: String,
    val data: SharingPaymentSocketEventDataNm,
)
