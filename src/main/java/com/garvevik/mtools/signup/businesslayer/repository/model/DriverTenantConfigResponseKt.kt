/*
 * Builds the business tenant config from the network model by copying its name and client
 * identifier unchanged.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.signup.datalayer.model.DriverTenantConfigNm

internal fun DriverTenantConfigNm.toDriverTenantConfig() = DriverTenantConfig(
    name = name,
    clientIdentifier = clientIdentifier
)
