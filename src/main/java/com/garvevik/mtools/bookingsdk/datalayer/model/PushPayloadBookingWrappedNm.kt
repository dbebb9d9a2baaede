/*
 * Push payload with the booking in a nested container and non-null title and body.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class PushPayloadBookingWrappedNm(
  val booking: PushPayloadBookingContainerNm,
  val title: String,
  val body: String,
)
