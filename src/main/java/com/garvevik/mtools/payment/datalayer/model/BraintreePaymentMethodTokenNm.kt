package com.garvevik.mtools.payment.datalayer.model

/**
 * The token of a Braintree payment method kept by the backend.
 */
data class BraintreePaymentMethodTokenNm(
    val token: String
)
