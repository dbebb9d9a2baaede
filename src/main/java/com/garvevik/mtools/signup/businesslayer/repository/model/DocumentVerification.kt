/*
 * Holds the result of one document verification; the token and both timestamps may be absent.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

data class DocumentVerification(
    val id: String,
    val result: DocumentVerificationResultType,
    val token: String?,
    val type: DocumentType,
    val submittedAt: String?,
    val validUntil: String?
)
