/*
 * Vehicle make, model and licence plate, each of which may be null.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class VehicleDetailsNm(
  val make: String?,
  val model: String?,
  val licensePlate: String?
)
