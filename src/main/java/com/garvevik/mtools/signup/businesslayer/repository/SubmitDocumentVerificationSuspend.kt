/*
 * Tells the user service that document verification is completed, passing the response through
 * requireSuccess.
 */
package com.garvevik.mtools.signup.businesslayer.repository

internal class SubmitDocumentVerificationSuspend(
    internal val repository: MToolsUserRepository) {
    suspend operator fun invoke() {
        repository.userSdkService.submitDocumentVerificationCompleted().requireSuccess()
    }
}
