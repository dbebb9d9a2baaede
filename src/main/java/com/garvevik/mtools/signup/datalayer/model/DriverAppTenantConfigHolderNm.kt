/*
 * Holds the tenant config, which has no default and must be supplied.
 */
package com.garvevik.mtools.signup.datalayer.model

data class DriverAppTenantConfigHolderNm(
    val tenant: DriverTenantConfigNm
)
