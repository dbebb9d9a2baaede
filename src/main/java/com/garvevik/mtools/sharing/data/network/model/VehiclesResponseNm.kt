package com.garvevik.mtools.sharing.data.network.model

/**
 * Envelope for the vehicle list under a "vehicles" key.
 */
data class VehiclesResponseNm(
    val vehicles: List<VehicleNm>
)
