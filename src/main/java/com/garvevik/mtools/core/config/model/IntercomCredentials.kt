/*
 * Intercom mobile API key and app id, held as intercomCredentials in MToolsCoreConfiguration.
 */
package com.garvevik.mtools.core.config.model

data class IntercomCredentials(
    val mobileApiKey: String,
    val appId: String,
)
