package com.garvevik.mtools.sharing.data.network.model

/**
 * Envelope for the user configuration under a "configuration" key.
 */
data class UserConfigurationNm(
    val configuration: UserConfigurationBodyNm
)
