/*
 * Wraps vehicle details, which default to null when none are given.
 */
package com.garvevik.mtools.signup.datalayer.model

data class VehicleDetailsResponseNm(var vehicleDetails: VehicleDetailsNm? = null)
