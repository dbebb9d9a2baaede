package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The vehicle data containing the id, sku, name, location, imageUrl, price, fuel level,
 * mileage remaining, and vehicle properties
 */
@Parcelize
data class Vehicle(
    val id: String?,
    val sku: String?,
    val name: String?,
    val location: Location?,
    val imageUrl : String?,
    val price: VehiclePrice?,
    val fuelLevel: Int?,
    val mileageRemaining: Long?,
    val properties: VehicleProperties?
): Parcelable
