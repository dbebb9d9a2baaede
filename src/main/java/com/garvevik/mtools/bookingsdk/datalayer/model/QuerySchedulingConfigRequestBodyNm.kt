/*
 * Request body that lists only stop locations, with no service id.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.map.datalayer.model.LocationNm

data class QuerySchedulingConfigRequestBodyNm(
  val stops: List<LocationNm>,
)
