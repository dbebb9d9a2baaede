/*
 * Carries one core configuration value for the hailing app as an immutable data holder with value
 * equality.
 */
package com.garvevik.mtools.bookingsdk.config.model

import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration

data class MToolsHailingAppConfig(val coreConfiguration: MToolsCoreConfiguration)
