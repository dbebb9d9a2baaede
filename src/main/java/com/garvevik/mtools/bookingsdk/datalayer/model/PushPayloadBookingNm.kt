package com.garvevik.mtools.bookingsdk.datalayer.model

import com.google.gson.annotations.SerializedName

/**
 * If a payload carries both keys, Gson keeps whichever it reads last; title and body may be
 * absent.
 */
data class PushPayloadBookingNm(
  // Also accept PUSH payloads that use key `hailing_booking_id`
  @SerializedName(
    value = "id",
    alternate = ["hailing_booking_id"],
  )
  val id: String,
  val title: String?,
  val body: String?,
)
