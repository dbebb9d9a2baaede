/*
 * Submits an EmailVerificationNm built from the stored email to the user service.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.datalayer.model.EmailVerificationNm

internal class SubmitVerificationCodeSuspend(
    internal val repository: MToolsUserRepository,
    internal val email: String) {
    suspend operator fun invoke() {
        // The service call itself returns Unit, so there is no response here to check.
        return repository.userSdkService.submitVerificationCode(EmailVerificationNm(email))
    }
}
