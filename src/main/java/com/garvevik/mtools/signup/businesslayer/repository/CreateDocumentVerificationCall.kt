/*
 * Asks the repository's userSdkService to create a document verification, then converts the
 * response's documentVerification to a DocumentVerification.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.DocumentVerification
import com.garvevik.mtools.signup.businesslayer.repository.model.toDocumentVerification

internal class CreateDocumentVerificationCall(private val repository: MToolsUserRepository) {

    /**
     * Every invoke calls createDocumentVerification again, because nothing is cached here.
     */
    suspend operator fun invoke(): DocumentVerification {
        return repository.userSdkService.createDocumentVerification().documentVerification.toDocumentVerification()
    }
}
