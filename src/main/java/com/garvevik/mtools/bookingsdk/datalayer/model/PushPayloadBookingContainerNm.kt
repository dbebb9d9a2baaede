package com.garvevik.mtools.bookingsdk.datalayer.model

/**
 * The booking part of a wrapped push payload: the booking id and, for stop events, the stop.
 */
data class PushPayloadBookingContainerNm(
  val id: String,
  val stopId: String?,
  val stopType: HailingBookingStopTypeNm?,
)
