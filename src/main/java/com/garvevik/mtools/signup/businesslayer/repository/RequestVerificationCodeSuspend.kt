/*
 * Asks the user SDK service for a verification code and passes the response through
 * requireSuccess.
 */
package com.garvevik.mtools.signup.businesslayer.repository

internal class RequestVerificationCodeSuspend(
    internal val repository: MToolsUserRepository
) {
    suspend operator fun invoke() {
        repository.userSdkService.requestVerificationCode().requireSuccess()
    }
}
