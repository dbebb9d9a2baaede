package com.garvevik.mtools.payment.datalayer.model

/**
 * The Braintree client token under a "client_token" key.
 */
data class BraintreeClientTokenResponseNm(
    val clientToken: String
)
