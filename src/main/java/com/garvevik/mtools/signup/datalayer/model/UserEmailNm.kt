package com.garvevik.mtools.signup.datalayer.model

/**
 * The email alone, sent as the user part of a password reset.
 */
internal data class UserEmailNm(val email: String)
