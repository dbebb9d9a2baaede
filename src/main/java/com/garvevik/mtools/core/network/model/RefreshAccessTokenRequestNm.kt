/*
 * Internal request model that carries a single refresh token in a private property.
 */
package com.garvevik.mtools.core.network.model

internal data class RefreshAccessTokenRequestNm(private val refreshToken: String)
