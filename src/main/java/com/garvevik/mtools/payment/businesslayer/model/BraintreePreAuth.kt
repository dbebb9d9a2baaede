/*
 * Holds a pre-authorization id, with the transaction id kept private to the class.
 */
package com.garvevik.mtools.payment.businesslayer.model

class BraintreePreAuth(
    val id: String,
    private val transactionId: String
)
