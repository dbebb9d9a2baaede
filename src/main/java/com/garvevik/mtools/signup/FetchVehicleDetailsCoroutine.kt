/*
 * Fetches the user's vehicle details through the coordinator's repository and returns its Result
 * unchanged.
 */
package com.garvevik.mtools.signup

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails

internal suspend fun MToolsUserSdkCoordinator.FetchVehicleDetailsCoroutine(): Result<VehicleDetails> {
   return mToolsUserRepository.getUserVehicleDetails()
}
