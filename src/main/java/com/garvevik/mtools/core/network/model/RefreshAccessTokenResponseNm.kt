/*
 * Refresh response holding the new access token and its expiresIn value.
 */
package com.garvevik.mtools.core.network.model

data class RefreshAccessTokenResponseNm(
    var accessToken: String,
    var expiresIn: Long
)
