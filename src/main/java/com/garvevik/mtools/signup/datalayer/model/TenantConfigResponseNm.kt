/*
 * Holds the top-level tenant config response, whose driverApp field has no default and must be
 * supplied.
 */
package com.garvevik.mtools.signup.datalayer.model

data class TenantConfigResponseNm(
    val driverApp: DriverAppTenantConfigHolderNm
)
