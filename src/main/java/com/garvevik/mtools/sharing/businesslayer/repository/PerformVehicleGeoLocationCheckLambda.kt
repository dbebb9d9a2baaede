/*
 * Runs a vehicle geolocation check of the given type and returns only the response's success flag.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

suspend fun SharingRepository.performVehicleGeoLocationCheck(vehicleId: String, type: String): Boolean {
    val response = apiService.performGeoCheck(vehicleId, type)
    return response.success
}
