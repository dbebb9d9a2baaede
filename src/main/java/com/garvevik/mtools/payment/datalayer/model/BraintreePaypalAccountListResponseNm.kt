package com.garvevik.mtools.payment.datalayer.model

/**
 * The user's PayPal accounts under an "accounts" key.
 */
data class BraintreePaypalAccountListResponseNm(
    val accounts: List<BraintreePaypalAccountNm>
)
