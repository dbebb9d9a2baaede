package com.garvevik.mtools.bookingsdk.datalayer.model

import com.google.gson.annotations.SerializedName

/**
 * @param id The booking id
 * @param stopId The updated stop id, if any
 * @param stopType The updated stop type, if any
 */
data class PushPayloadDataStopUpdateNm(
  // Also accept PUSH payloads that use key `hailing_booking_id`
  @SerializedName(
    value = "id",
    alternate = ["hailing_booking_id"],
  )
  val id: String,
  @SerializedName("hailing_booking_stop_id") val stopId: String?,
  @SerializedName("hailing_booking_stop_type") val stopType: HailingBookingStopTypeNm?,
  val title: String?,
  val body: String?,
)
