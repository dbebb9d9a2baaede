/*
 * Working hours for one integer weekday, with a flag for closing the next day.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class TimeSlotWorkingTimeNm(
  val dayOfWeek: Int,
  val startHour: String,
  val endHour: String,
  val closesNextDay: Boolean,
)
