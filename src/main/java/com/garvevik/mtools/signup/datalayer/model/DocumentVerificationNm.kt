/*
 * Records one document verification; result, type and both timestamps are nullable, and the
 * timestamps stay raw strings that are never parsed here.
 */
package com.garvevik.mtools.signup.datalayer.model

data class DocumentVerificationNm(
    val id: String = "",
    val result: DocumentVerificationResultTypeNm? = null,
    val token: String = "",
    val type: DocumentTypeNm? = null,
    val submittedAt: String? = null,
    val validUntil: String? = null
)
