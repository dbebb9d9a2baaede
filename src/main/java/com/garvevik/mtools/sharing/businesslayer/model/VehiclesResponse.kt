/*
 * Wraps a vehicle list, which stays null until results is set.
 */
package com.garvevik.mtools.sharing.businesslayer.model

data class VehiclesResponse(
    var results: List<Vehicle>? = null
)
