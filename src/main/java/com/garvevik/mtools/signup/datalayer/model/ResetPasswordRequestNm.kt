package com.garvevik.mtools.signup.datalayer.model

/**
 * Body of POST reset_password: the user's email wrapped as user.
 */
internal data class ResetPasswordRequestNm(private val user: UserEmailNm)
