package com.garvevik.mtools.bookingsdk.datalayer.model

/**
 * @param type Type of time slots adjustment.
 */
data class TimeSlotsSchedulingModeNm(
  val type: TimeSlotsSchedulingModeTypeNm,
  val incrementSeconds: Int?,
  val leadTimeSeconds: Int?,
  val showTimeWindow: Boolean?,
)
