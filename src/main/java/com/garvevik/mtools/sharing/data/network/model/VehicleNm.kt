/*
 * Vehicle data in which every field is nullable, including the nested price and properties
 * objects.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.google.gson.annotations.SerializedName

data class VehicleNm(
    val id: String?,
    val sku: String?,
    @SerializedName(value = "location", alternate = ["current_location"])
    val location: LocationNm?,
    val imageUrl: String?,
    val price: VehiclePriceNm?,
    val name: String?,
    val fuelLevel: Int?,
    val mileageRemaining: Long?,
    val properties: VehiclePropertiesNm?
)
