/*
 * Wraps vehicle details, which may be null, in a single field.
 */
package com.garvevik.mtools.signup.datalayer.model

data class VehicleDetailsRequestNm(
        val vehicleDetails: VehicleDetailsNm?
)
