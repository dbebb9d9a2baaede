/*
 * Holds a tenant's name and client identifier; only code in this module can construct it.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

data class DriverTenantConfig internal constructor(
    val name: String,
    val clientIdentifier: String
)
