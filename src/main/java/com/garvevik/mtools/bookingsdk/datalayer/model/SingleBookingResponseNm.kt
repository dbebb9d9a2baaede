/*
 * Response body wrapping exactly one hailing booking record.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class SingleBookingResponseNm(
  val booking: HailingBookingNm
)
