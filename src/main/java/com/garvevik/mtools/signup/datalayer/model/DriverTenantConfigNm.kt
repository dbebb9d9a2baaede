/*
 * Holds the tenant name and client identifier, both defaulting to empty strings.
 */
package com.garvevik.mtools.signup.datalayer.model

data class DriverTenantConfigNm(
    val name: String = "",
    val clientIdentifier: String = ""
)
