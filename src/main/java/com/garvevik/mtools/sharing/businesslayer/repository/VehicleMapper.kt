/*
 * Function object that adapts VehicleNm.toVehicle to the (VehicleNm) -> Vehicle type, so
 * FetchVehiclesBlock can pass it straight to map.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.businesslayer.model.toVehicle
import com.garvevik.mtools.sharing.data.network.model.VehicleNm

internal object VehicleMapper : (VehicleNm) -> Vehicle {
    override fun invoke(vehicle: VehicleNm): Vehicle = vehicle.toVehicle()
}
