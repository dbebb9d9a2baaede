/*
 * Signs in with an email and password through the user service and turns the reply into
 * AppCredentials with toAppCredentials.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.core.session.model.AppCredentials
import com.garvevik.mtools.signup.businesslayer.repository.model.common.toAppCredentials
import com.garvevik.mtools.signup.datalayer.model.SignInRequestNm

internal class SignInSuspend(
    internal val repository: MToolsUserRepository,
    internal val email: String,
    internal val password: String
) {
    suspend operator fun invoke(): AppCredentials {
        // The reply is used as the result, so it goes straight to toAppCredentials and is not
        // passed through requireSuccess.
        return repository.userSdkService.signIn(SignInRequestNm(email, password)).toAppCredentials()
    }
}
