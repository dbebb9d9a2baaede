/*
 * Booking payload with the Stripe payment method id and the payment method type it belongs to.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

data class UpdatePaymentMethodBookingPayloadNm(
    val stripePaymentMethodId: String,
    val paymentMethod: PaymentMethodTypeNm
)
