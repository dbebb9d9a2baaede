/*
 * Range bounds kept as raw from and until strings, not parsed here.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class StartableRangeNm(
  val from: String,
  val until: String,
)
