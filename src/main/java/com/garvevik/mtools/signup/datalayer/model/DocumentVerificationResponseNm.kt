/*
 * Wraps one document verification, which has no default and must always be supplied.
 */
package com.garvevik.mtools.signup.datalayer.model

data class DocumentVerificationResponseNm(
    val documentVerification: DocumentVerificationNm
)
