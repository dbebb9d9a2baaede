/*
 * Registers a new account by building a SignUpRequestNm from the email, password and optional
 * opt-ins. It sends the request to the user service and maps the reply to AppCredentials.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.core.session.model.AppCredentials
import com.garvevik.mtools.signup.businesslayer.repository.model.common.toAppCredentials
import com.garvevik.mtools.signup.datalayer.model.SignUpRequestNm

internal class SignUpSuspend(
    internal val repository: MToolsUserRepository,
    internal val email: String,
    internal val password: String,
    internal val optIns: Map<String, Boolean>?
){

    suspend operator fun invoke(): AppCredentials {
        // optIns is nullable and is passed on as is; no empty map is put in its place.
        val signUpRequest = SignUpRequestNm(
            email = email,
            password = password,
            optIns = optIns
        )
        // The reply feeds toAppCredentials directly, so there is no separate requireSuccess step.
        val appCredentials = repository.userSdkService.signUp(signUpRequest)
        return appCredentials.toAppCredentials()
    }

}
