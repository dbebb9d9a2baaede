/*
 * Pairs a PayPal account email with its Braintree token string.
 */
package com.garvevik.mtools.payment.datalayer.model

data class BraintreePaypalAccountNm(
    val email: String,
    val token: String
)
