/*
 * One booking's payment transition: the triggering event, the previous status and the new status.
 */
package com.garvevik.mtools.sharing.sockets.domain.payment

data class SharingPaymentSocketEventData(
    val bookingId: String,
    val event: PaymentTransitionEvent,
    val from: SharingPaymentStatus,
    val to: SharingPaymentStatus
)
