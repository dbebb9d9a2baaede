package com.garvevik.mtools.payment.datalayer.model

/**
 * The transaction of a Braintree pre-authorization, by its id.
 */
data class BraintreePreAuthTransaction(
    val id: String
)
