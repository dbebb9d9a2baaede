/*
 * Sends a vehicle's make, model and license plate to the user service, wrapped as VehicleDetailsNm
 * inside VehicleDetailsRequestNm. It maps the response's vehicleDetails back to a VehicleDetails
 * with VehicleDetailsKt.toVehicleDetails.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetailsKt
import com.garvevik.mtools.signup.datalayer.model.VehicleDetailsNm
import com.garvevik.mtools.signup.datalayer.model.VehicleDetailsRequestNm

internal class SubmitUserVehicleDetailsSuspend(
    internal val repository: MToolsUserRepository,
    internal val vehicleDetails: VehicleDetails) {
    suspend operator fun invoke(): VehicleDetails {
        // Only make, model and licensePlate are copied from the given VehicleDetails into the
        // request.
        return VehicleDetailsKt.toVehicleDetails(repository.userSdkService.submitUserVehicleDetails(
            VehicleDetailsRequestNm(
                VehicleDetailsNm(
                    make = vehicleDetails.make,
                    model = vehicleDetails.model,
                    licensePlate = vehicleDetails.licensePlate
                )
            )
        ).vehicleDetails)
    }
}
