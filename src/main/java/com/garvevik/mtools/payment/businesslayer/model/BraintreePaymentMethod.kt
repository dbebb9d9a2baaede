package com.garvevik.mtools.payment.businesslayer.model

/**
 * A Braintree payment method kept by the backend, by its token.
 */
data class BraintreePaymentMethod(
    val token: String
)
