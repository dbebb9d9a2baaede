/*
 * Response model holding a BraintreePreAuthNm under braintreePreauthorization.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class CreateBraintreePreAuthResponseNm(
    val braintreePreauthorization: BraintreePreAuthNm
)
