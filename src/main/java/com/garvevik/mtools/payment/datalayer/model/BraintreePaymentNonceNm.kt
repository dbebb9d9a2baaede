/*
 * Holds one nonce string, nested as paymentMethod in CreateBraintreePaymentMethodRequestNm.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class BraintreePaymentNonceNm(
    val nonce: String,
)
