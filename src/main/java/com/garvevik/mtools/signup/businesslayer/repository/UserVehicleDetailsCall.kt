/*
 * Fetches the user's vehicle details from the repository's userSdkService and converts them to
 * VehicleDetails.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetailsKt

internal class UserVehicleDetailsCall(private val repository: MToolsUserRepository) {

    suspend operator fun invoke(): VehicleDetails =
        VehicleDetailsKt.toVehicleDetails(repository.userSdkService.getUserVehicleDetails().vehicleDetails)

}
