/*
 * Request body pairing a service id with an ordered list of stop locations.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.map.datalayer.model.LocationNm

data class QueryHailingConfigRequestBodyNm(
  val serviceId: String,
  val stops: List<LocationNm>,
)
