/*
 * Holds an access token, a refresh token and an expiry value together.
 */
package com.garvevik.mtools.core.session.model

data class AppCredentials(
    val accessToken: String,
    val refreshToken: String,
    val expiry: Long)
