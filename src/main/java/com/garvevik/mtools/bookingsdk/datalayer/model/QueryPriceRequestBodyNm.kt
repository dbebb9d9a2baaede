/*
 * Price query body with a service id, stop locations, a string-to-string capability map and an
 * optional voucher.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.map.datalayer.model.LocationNm

data class QueryPriceRequestBodyNm(
  val serviceId: String,
  val stops: List<LocationNm>,
  val requestedCapabilities: Map<String, String>,
  val voucher: String?,
)
