/*
 * Pairs an integer amount with a VAT rate held as a double.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class PriceUpdateDataNm(
  val amount: Int,
  val vatRate: Double,
)
