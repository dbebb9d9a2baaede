/*
 * Response wrapper holding a single vehicle in its vehicle field.
 */
package com.garvevik.mtools.sharing.data.network.model

data class VehicleResponseNm(
    val vehicle: VehicleNm
)
