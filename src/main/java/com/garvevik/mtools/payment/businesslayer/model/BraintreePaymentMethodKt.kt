/*
 * Converts a data-layer payment method token into a BraintreePaymentMethod that holds just its
 * token.
 */
package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.BraintreePaymentMethodTokenNm

fun BraintreePaymentMethodTokenNm.toBraintreePaymentMethod(): BraintreePaymentMethod {
    return BraintreePaymentMethod(token)
}
