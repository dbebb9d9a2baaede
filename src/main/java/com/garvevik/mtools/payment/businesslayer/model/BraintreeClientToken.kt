package com.garvevik.mtools.payment.businesslayer.model

/**
 * The client token that opens a Braintree client.
 */
data class BraintreeClientToken(
    val clientToken: String
)
