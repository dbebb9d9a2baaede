/*
 * Scheduling config combining closed days, scheduling modes, a timezone string and a list of
 * working time entries.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class TimeSlotsSchedulingConfigNm(
  val closedDays: List<String>,
  val schedulingModes: List<TimeSlotsSchedulingModeNm>,
  val timezone: String,
  val workingTimes: List<TimeSlotWorkingTimeNm>,
)
