/*
 * Response body wrapping one time slots scheduling config.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class TimeslotResponseNm(
  val schedulingConfig: TimeSlotsSchedulingConfigNm,
)
