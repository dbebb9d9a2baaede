/*
 * Response body wrapping one hailing user config object.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class UserConfigResponseNm(
  val user: HailingUserConfigNm,
)
