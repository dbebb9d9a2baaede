/*
 * Request model carrying only the API version string for ephemeral keys.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class CreateEphemeralKeyRequestNm(
    val apiVersion: String
)
