/*
 * Holds a preauthorization id and its transaction, nested in CreateBraintreePreAuthResponseNm.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class BraintreePreAuthNm(
    val id: String,
    val transaction: BraintreePreAuthTransaction
)
