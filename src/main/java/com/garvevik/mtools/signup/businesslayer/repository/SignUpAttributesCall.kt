/*
 * Fetches the sign-up attributes from the repository's userSdkService and converts them to
 * SignUpAttributes.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.SignUpAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.toSignUpAttributes

internal class SignUpAttributesCall(private val repository: MToolsUserRepository) {

    suspend operator fun invoke(): SignUpAttributes {
        // The whole response is converted here, not one of its nested fields.
        return repository.userSdkService.getSignUpAttributes().toSignUpAttributes()
    }
}
