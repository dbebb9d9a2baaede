/*
 * Maps the nullable configuration models into MToolsCoreConfiguration and its nested values. Each
 * absent optional field is replaced by a fixed default, so readers of the result need no null
 * checks for those fields.
 */
package com.garvevik.mtools.core.config.model

import java.util.Locale

internal fun IntercomCredentialsNm.toIntercomCredentials(): IntercomCredentials = IntercomCredentials(
    mobileApiKey = mobileApiKey,
    appId = appId
)

/**
 * When unset, debuggable and guestModeEnabled become false and requireAdults becomes true. With no
 * languages given, the device locale's language, such as "en", becomes both the default and the
 * only supported language. The distinct call drops repeated features and keeps first-seen order,
 * so [x, y, x] becomes [x, y].
 */
internal fun MToolsCoreConfigurationNm.toMToolsCoreConfiguration(): MToolsCoreConfiguration = MToolsCoreConfiguration(
    baseUrl = baseUrl,
    environment = environment.toMToolsEnvironment(),
    appType = appType,
    clientName = clientName,
    versionName = versionName,
    runtimeClientName = runtimeClientName,
    debuggable = debuggable ?: false,
    guestModeEnabled = guestModeEnabled ?: false,
    mapsApiKey = mapsApiKey,
    mixpanelKey = mixpanelKey,
    stripeKey = stripeKey,
    appsflyerKey = appsflyerKey,
    segmentWriteKey = segmentWriteKey,
    intercomCredentials = intercomCredentials?.toIntercomCredentials(),
    googleTagManagerKey = googleTagManagerKey,
    requireAdults = requireAdults ?: true,
    defaultLanguage = defaultLanguage ?: Locale.getDefault().language,
    supportedLanguages = supportedLanguages ?: listOf(Locale.getDefault().language),
    optIns = optIns?.map { optInNm -> optInNm.toMToolsOptIn() }.orEmpty(),
    experimentalFeatures = experimentalFeatures.orEmpty().distinct()
)

/**
 * This when has no else branch, so any new MToolsEnvironmentNm constant needs a mapping here
 * before it compiles.
 */
internal fun MToolsEnvironmentNm.toMToolsEnvironment(): MToolsEnvironment = when (this) {
    MToolsEnvironmentNm.STAGING -> MToolsEnvironment.STAGING
    MToolsEnvironmentNm.PRODUCTION -> MToolsEnvironment.PRODUCTION
}
