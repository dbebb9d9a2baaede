/*
 * Starts a password reset for one email address by wrapping it in UserEmailNm inside
 * ResetPasswordRequestNm and sending it to the user service.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.datalayer.model.ResetPasswordRequestNm
import com.garvevik.mtools.signup.datalayer.model.UserEmailNm

internal class ResetPasswordSuspend(
    internal val repository: MToolsUserRepository,
    internal val email: String
) {
    suspend operator fun invoke() {
        // Nothing is returned; the response is only passed through requireSuccess.
        repository.userSdkService.resetPassword(ResetPasswordRequestNm(UserEmailNm(email))).requireSuccess()
    }
}
