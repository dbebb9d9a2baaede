package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.toVehicleDetails

internal class UserVehicleDetailsCall(private val repository: MToolsUserRepository) {

    /**
     * Only vehicleDetails is mapped; each invoke makes its own request, with no caching.
     */
    suspend operator fun invoke(): VehicleDetails =
        repository.service.getUserVehicleDetails().vehicleDetails.toVehicleDetails()

}
