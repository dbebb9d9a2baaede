/*
 * Bundles the sharing configuration with a core configuration, which stays private but still
 * counts in the data class equality.
 */
package com.garvevik.mtools.sharing.config.model

import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration

data class MToolsSharingAppConfig(
    val sharingConfig: MToolsSharingConfiguration,
    private val coreConfig: MToolsCoreConfiguration
)
