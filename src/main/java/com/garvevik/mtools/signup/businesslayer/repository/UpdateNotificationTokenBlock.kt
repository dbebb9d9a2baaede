package com.garvevik.mtools.signup.businesslayer.repository

/**
 * Repository block to call registerPushToken(token) on SDK to update the notification token.
 */
internal class UpdateNotificationTokenBlock(
    private val repository: MToolsUserRepository,
    private val token: String
) {
    /**
     * Passes the token through unchanged; no blank or duplicate check happens here.
     */
    suspend operator fun invoke() {
        repository.userSdkService.registerPushToken(token).requireSuccess()
    }
}
