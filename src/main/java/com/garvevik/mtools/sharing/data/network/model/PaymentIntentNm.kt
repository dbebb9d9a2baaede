/*
 * Payment intent id paired with its client secret, both declared non-null.
 */
package com.garvevik.mtools.sharing.data.network.model

data class PaymentIntentNm(
    var id: String,
    var clientSecret: String
)
