/*
 * Fills in the profile, invoice and vehicle details that completed account features need but the
 * user still lacks, then hands the result to the coordinator. Each missing detail is fetched
 * concurrently as an async job in the given scope, and all jobs are awaited together. If nothing
 * is missing, the coordinator logs the user in at once. If any fetch fails, the first error is
 * logged on the main thread. Otherwise the results are folded into a copy of the coordinator's
 * user, which is applied on the main thread.
 */
package com.garvevik.mtools.signup

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withVehicleDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal suspend fun FillProfileFeaturesCoroutine(scope: CoroutineScope,
                                                  features: List<AccountFeature>,
                                                  coordinator: MToolsUserSdkCoordinator,
                                                  cityInfo: Flags,
                                                  completeUser: CompleteUser) {
   // Fetch only the details of completed features that the user doesn't have yet
   val calls = features.mapNotNull { feature ->
      when {
         feature.screen == ScreenIdentifier.PROFILE && feature.completed && completeUser.userProfileDetails == null -> scope.async {
            coordinator.fetchUserProfileDetails()
         }
         feature.screen == ScreenIdentifier.INVOICE && feature.completed && completeUser.userInvoiceDetails == null -> scope.async {
            coordinator.fetchUserInvoiceDetails()
         }
         feature.screen == ScreenIdentifier.VEHICLE_DETAILS && feature.completed && completeUser.vehicleDetails == null -> scope.async {
            coordinator.FetchVehicleDetailsCoroutine()
         }
         else -> null
      }
   }
   // Nothing is missing, so login goes ahead with the coordinator's current user and no dispatcher
   // switch.
   if (calls.isEmpty()) {
      coordinator.onUserLoggedIn(cityInfo, coordinator.completeUser)
      return
   }
   val results = calls.awaitAll()
   // Only the first error is reported; if invoice fails while vehicle succeeds, the vehicle data
   // is discarded as well.
   val failedResult = results.firstOrNull { it is Result.Error }
   if (failedResult == null) {
      coordinator.completeUser.copy().apply {
         // With no errors, every result is a Success, so the cast holds. Each payload is matched
         // by type to the function that sets that field, and unknown types leave the accumulator
         // unchanged.
         val updated = results.fold(this) { accumulator, result ->
            when (val data = (result as Result.Success).data) {
               is UserProfileDetails -> accumulator.withProfileDetails(data)
               is UserInvoiceDetails -> accumulator.withInvoiceDetails(data)
               is VehicleDetails -> accumulator.withVehicleDetails(data)
               else -> accumulator
            }
         }
         withContext(Dispatchers.Main) { coordinator.applyCompleteUser(updated, cityInfo) }
      }
   } else {
      withContext(Dispatchers.Main) { coordinator.logFillProfileError(failedResult as Result.Error, cityInfo, features) }
   }
}
