/*
 * Response model whose paymentMethod field holds a BraintreePaymentMethodTokenNm.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class CreateBraintreePaymentMethodResponseNm(
    val paymentMethod: BraintreePaymentMethodTokenNm
)
