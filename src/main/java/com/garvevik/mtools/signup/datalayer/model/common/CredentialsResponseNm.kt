/*
 * Holds access and refresh tokens with an expiry value, and the defaults allow construction with
 * no arguments.
 */
package com.garvevik.mtools.signup.datalayer.model.common

data class CredentialsResponseNm(
        var accessToken: String = "",
        var refreshToken: String = "",
        var expiresIn: Long = 0
)
