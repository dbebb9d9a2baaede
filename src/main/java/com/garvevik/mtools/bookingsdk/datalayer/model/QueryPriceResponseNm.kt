/*
 * Response body carrying a single hailing price object.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class QueryPriceResponseNm(
  val price: HailingPriceNm,
)
