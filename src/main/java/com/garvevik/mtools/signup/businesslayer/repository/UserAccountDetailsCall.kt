/*
 * Fetches the user's account details from the repository's userSdkService and converts them to
 * UserAccountDetails.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.UserAccountDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.toUserAccountDetails

internal class UserAccountDetailsCall(private val repository: MToolsUserRepository) {

    suspend operator fun invoke(): UserAccountDetails =
        repository.userSdkService.getUserAccountDetails().userAccountDetails.toUserAccountDetails()

}
