/*
 * Deletes the push token through the user service and passes the response through requireSuccess.
 */
package com.garvevik.mtools.signup.businesslayer.repository

internal class UnRegisterPushTokenSuspend(
    internal val repository: MToolsUserRepository
) {
    suspend operator fun invoke() {
        repository.userSdkService.deletePushToken().requireSuccess()
    }
}
