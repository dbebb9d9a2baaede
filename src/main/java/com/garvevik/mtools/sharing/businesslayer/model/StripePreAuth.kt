package com.garvevik.mtools.sharing.businesslayer.model

/**
 * Contains the data for a stripe pre-authorization
 */
data class StripePreAuth(
    val id: String,
    val paymentIntent: PaymentIntent
)
