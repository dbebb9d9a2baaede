/*
 * Lists the damages for one vehicle by passing its id to the API service and mapping each entry to
 * a VehicleDamage.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.businesslayer.model.toVehicleDamage

suspend fun SharingRepository.listDamages(vehicleId: String): List<VehicleDamage> {
    return apiService.listDamages(vehicleId).damages.map { it.toVehicleDamage() }
}
