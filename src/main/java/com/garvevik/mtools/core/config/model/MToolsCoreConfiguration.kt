package com.garvevik.mtools.core.config.model

/**
 * Read through ConfigLoader, its JSON keys are snake_case, such as runtime_client_name. Gson
 * leaves a missing key null even for a non-null field.
 */
data class MToolsCoreConfiguration(
    val baseUrl: String,
    val environment: MToolsEnvironment,
    val appType: String,
    val clientName: String,
    val versionName: String,
    /**
     * False if the config is defined at build time.
     * True if the clientName must be fetched at runtime.
     */
    val runtimeClientName: Boolean,
    val debuggable: Boolean,
    val guestModeEnabled: Boolean,
    val mapsApiKey: String,
    val mixpanelKey: String?,
    val stripeKey: String?,
    val appsflyerKey: String?,
    val segmentWriteKey: String?,
    val intercomCredentials: IntercomCredentials?,
    val googleTagManagerKey: String?,
    val requireAdults: Boolean,
    val defaultLanguage: String,
    val supportedLanguages: List<String>,
    val optIns: List<MToolsOptIn>,
    val experimentalFeatures: List<String>,
)
