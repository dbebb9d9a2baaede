/*
 * Pairs an integer earnings amount with a currency string.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class DriverEarningsNm(
    val amount: Int,
    val currency: String
)
