/*
 * Reads the current document verification from the repository's userSdkService and converts the
 * response's documentVerification to a DocumentVerification.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.DocumentVerification
import com.garvevik.mtools.signup.businesslayer.repository.model.toDocumentVerification

internal class DocumentVerificationCall(private val repository: MToolsUserRepository) {

    /**
     * This calls getDocumentVerification, so it reads an existing verification, while
     * CreateDocumentVerificationCall makes a new one.
     */
    suspend operator fun invoke(): DocumentVerification =
        repository.userSdkService.getDocumentVerification().documentVerification.toDocumentVerification()

}
