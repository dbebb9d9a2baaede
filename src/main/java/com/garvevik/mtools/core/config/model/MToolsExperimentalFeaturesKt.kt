/*
 * Decides whether an experimental feature is on by looking up its string form in the
 * configuration's experimentalFeatures list.
 */
package com.garvevik.mtools.core.config.model

public fun MToolsCoreConfiguration.isDriverIntercomSdkEnabled(): Boolean =
    hasExperimentalFeature(MToolsExperimentalFeatures.DRIVER_INTERCOM_SDK)

/**
 * The lookup is an exact, case-sensitive equality match on the stored strings.
 */
public fun MToolsCoreConfiguration.hasExperimentalFeature(feature: MToolsExperimentalFeatures): Boolean =
    feature.toMToolsExperimentalFeaturesSm().stringValue in experimentalFeatures

/**
 * This when has no else branch, so every new feature constant needs a mapping here.
 */
internal fun MToolsExperimentalFeatures.toMToolsExperimentalFeaturesSm(): MToolsExperimentalFeaturesSm  = when (this) {
    MToolsExperimentalFeatures.DRIVER_DISTANCE_TRACKING -> MToolsExperimentalFeaturesSm.DRIVER_DISTANCE_TRACKING
    MToolsExperimentalFeatures.DRIVER_INTERCOM_SDK -> MToolsExperimentalFeaturesSm.DRIVER_INTERCOM_SDK
    MToolsExperimentalFeatures.HAILING_ROUTE_OPTIMISATION -> MToolsExperimentalFeaturesSm.HAILING_ROUTE_OPTIMISATION
}
