/*
 * Wraps one payment transition with its own id and Date timestamp.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.payment.model

import java.util.Date

data class PaymentTransitionEvent(
    val id: String,
    val timestamp: Date,
    val data: PaymentTransitionData
)
