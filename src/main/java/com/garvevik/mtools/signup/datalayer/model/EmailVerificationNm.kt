/*
 * Carries a private verification code, which is reachable only through the generated equals,
 * hashCode and toString.
 */
package com.garvevik.mtools.signup.datalayer.model

internal data class EmailVerificationNm(private val verificationCode: String)
