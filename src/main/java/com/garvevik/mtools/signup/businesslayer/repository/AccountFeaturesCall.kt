/*
 * Fetches the account features through the repository's userSdkService and returns them as a list
 * of AccountFeature values.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.toAccountFeature

internal class AccountFeaturesCall(private val repository: MToolsUserRepository) {

    suspend operator fun invoke(): List<AccountFeature> =
        repository.userSdkService.getAccountFeatures().accountFeatures.mapNotNull { it.toAccountFeature() }

}
