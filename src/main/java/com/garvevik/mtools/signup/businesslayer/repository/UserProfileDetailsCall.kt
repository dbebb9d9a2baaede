/*
 * Fetches the user's profile from the repository's userSdkService and converts its profile field
 * to UserProfileDetails.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetailsKt

internal class UserProfileDetailsCall(private val repository: MToolsUserRepository) {

    /**
     * toUserProfileDetails is called through UserProfileDetailsKt, with the profile passed in as
     * an argument.
     */
    suspend operator fun invoke(): UserProfileDetails = UserProfileDetailsKt.toUserProfileDetails(repository.userSdkService.getUserProfile().profile)

}
