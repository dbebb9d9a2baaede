/*
 * Signs out through the user service and passes the response through requireSuccess.
 */
package com.garvevik.mtools.signup.businesslayer.repository

internal class SignOutSuspend(
    internal val repository: MToolsUserRepository
) {
    suspend operator fun invoke() {
        repository.userSdkService.signOut().requireSuccess()
    }
}
