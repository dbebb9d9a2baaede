/*
 * Wraps a single payment transition event as the request payload.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class PaymentTransitionRequestNm(
  val event: PaymentTransitionEventNm,
)
