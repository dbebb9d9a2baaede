/*
 * Receipt reference given as a URL string plus a format string.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class ReceiptNm(
  val url: String,
  val format: String,
)
