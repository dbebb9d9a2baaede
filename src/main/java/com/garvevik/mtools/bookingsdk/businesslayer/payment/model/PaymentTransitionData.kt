/*
 * Describes one booking's payment status changing from one value to another under an event.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.payment.model

data class PaymentTransitionData(
    val bookingId: String,
    val event: PaymentEvent,
    val from: PaymentStatus,
    val to: PaymentStatus
)
