/*
 * Price holding integer amount, gross and net values plus a currency string.
 */
package com.garvevik.mtools.payment.datalayer.model

data class PriceItemNm(
    val amount: Int,
    val gross: Int,
    val net: Int,
    val currency: String
)
