/*
 * Pre-authorization record made of its id and the linked payment intent.
 */
package com.garvevik.mtools.sharing.data.network.model

data class StripePreAuthNm(
    val id: String,
    val paymentIntent: PaymentIntentNm,
)
