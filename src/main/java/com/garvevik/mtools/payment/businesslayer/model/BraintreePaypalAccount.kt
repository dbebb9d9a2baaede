/*
 * Business-layer PayPal account value holding an email and a token, compared by value.
 */
package com.garvevik.mtools.payment.businesslayer.model

data class BraintreePaypalAccount(
    val email: String,
    val token: String,
)
