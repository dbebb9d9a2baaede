/*
 * Response body holding a list of booking records plus response metadata.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.core.network.model.ResponseMetaNm

data class MultiBookingsResponseNm(
  val results: List<HailingBookingNm>,
  val meta: ResponseMetaNm
)
