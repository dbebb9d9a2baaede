/*
 * Request model sending a payment method token together with a device data string.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class CreateBraintreePreAuthRequestNm(
    val paymentMethodToken: String,
    val deviceData: String
)
