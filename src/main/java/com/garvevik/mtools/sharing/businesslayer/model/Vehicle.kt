/*
 * Defines the parcelable vehicle model and its conversions. Network vehicles and locations become
 * business models, and business or Android locations become other location types. A vehicle's fuel
 * and mileage become a battery and range label.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import com.garvevik.mtools.map.businesslayer.model.Location as MapLocation
import com.garvevik.mtools.sharing.data.network.model.LocationNm
import com.garvevik.mtools.sharing.data.network.model.VehicleNm
import com.garvevik.mtools.sharing.data.network.model.VehiclePropertiesNm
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

fun LocationNm.toLocation(): Location =
        Location(this.address, this.latitude, this.longitude)

fun VehicleNm.toVehicle(): Vehicle {
    return Vehicle(
            id = this.id, sku = this.sku, imageUrl = this.imageUrl,
            name = this.name, location = this.location?.toLocation(),
            price = this.price?.toVehiclePrice(),
            fuelLevel = this.fuelLevel, mileageRemaining = this.mileageRemaining,
            properties = toVehicleProperties(this.properties)
    )
}

/**
 * Always returns a properties object, even for null input; helmetSize is then null.
 */
private fun toVehicleProperties(it: VehiclePropertiesNm?): VehicleProperties {
    return VehicleProperties(it?.helmetSize)
}

fun Location.toMapLocation() = MapLocation(this.latitude, this.longitude)

/**
 * Android locations carry no address, so the address is left null.
 */
fun android.location.Location.toLocation() = Location(null, this.latitude, this.longitude)

/**
 * With fuelLevel 80 and mileageRemaining 8500, this gives "80% / 8.50km", because the mileage is
 * divided by 1000 and shown with two decimals. With no mileage it gives just "80%". A null fuel
 * level leaves nothing before the percent sign.
 */
fun Vehicle.formatBatteryAndRange() =
        if (mileageRemaining != null) String.format("${fuelLevel ?: ""}%% / %.2fkm", mileageRemaining / 1000f)
        else "${fuelLevel ?: ""}%"
