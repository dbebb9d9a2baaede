/*
 * Builds an activation body whose code and email are private and mutable and default to empty
 * strings.
 */
package com.garvevik.mtools.signup.datalayer.model

internal data class SignUpActivateAccountNm(
    private var activation_code: String = "",
    private var email: String = ""
)
