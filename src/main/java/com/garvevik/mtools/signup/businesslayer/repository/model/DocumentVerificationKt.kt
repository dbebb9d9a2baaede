/*
 * Maps the network document verification record into the business model by copying its fields in
 * constructor order. Its result and document type enums are translated by the two helpers below.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.signup.datalayer.model.DocumentTypeNm
import com.garvevik.mtools.signup.datalayer.model.DocumentVerificationNm
import com.garvevik.mtools.signup.datalayer.model.DocumentVerificationResultTypeNm

internal fun DocumentVerificationNm.toDocumentVerification() = DocumentVerification(
    id,
    result.toDocumentVerificationResultType(),
    token,
    type.toDocumentType(),
    submittedAt,
    validUntil
)

/**
 * Takes a nullable receiver, so both null and any value not listed here become UNKNOWN rather than
 * failing.
 */
internal fun DocumentVerificationResultTypeNm?.toDocumentVerificationResultType(): DocumentVerificationResultType =
    when (this) {
        DocumentVerificationResultTypeNm.SUCCESS -> DocumentVerificationResultType.SUCCESS
        DocumentVerificationResultTypeNm.FAILURE -> DocumentVerificationResultType.FAILURE
        DocumentVerificationResultTypeNm.INVALIDATED -> DocumentVerificationResultType.INVALIDATED
        else -> DocumentVerificationResultType.UNKNOWN
    }

internal fun DocumentTypeNm?.toDocumentType() =
    when (this) {
        DocumentTypeNm.DRIVER_LICENSE -> DocumentType.DRIVER_LICENSE
        DocumentTypeNm.OTHER -> DocumentType.OTHER
        else -> DocumentType.UNKNOWN
    }
