/*
 * Domain form of a payment socket event: string metadata plus typed transition data.
 */
package com.garvevik.mtools.sharing.sockets.domain.payment

data class SharingPaymentSocketEvent(
    val id: String,
    val timestamp: String,
    val resourceType: String,
    val event: String,
    val data: SharingPaymentSocketEventData,
)
