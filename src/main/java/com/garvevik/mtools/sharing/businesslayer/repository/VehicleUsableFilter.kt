package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.data.network.model.VehicleNm

// Keeps only vehicles that report a location.
internal object VehicleUsableFilter : (VehicleNm) -> Boolean {
    fun isUsable(vehicle: VehicleNm): Boolean = vehicle.location != null

    /**
     * Lets the object be passed straight to filter as a predicate.
     */
    override fun invoke(vehicle: VehicleNm): Boolean = isUsable(vehicle)
}
