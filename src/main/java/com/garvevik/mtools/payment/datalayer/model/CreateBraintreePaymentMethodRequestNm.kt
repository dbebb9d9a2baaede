/*
 * Request model nesting one BraintreePaymentNonceNm under the paymentMethod field.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class CreateBraintreePaymentMethodRequestNm(
    val paymentMethod: BraintreePaymentNonceNm
)
