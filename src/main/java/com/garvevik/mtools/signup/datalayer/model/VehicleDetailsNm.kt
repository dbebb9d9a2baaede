/*
 * Holds a vehicle's make, model and license plate, each of which may be null.
 */
package com.garvevik.mtools.signup.datalayer.model

data class VehicleDetailsNm(
        val make: String?,
        val model: String?,
        val licensePlate: String?
)
