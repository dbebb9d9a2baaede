/*
 * Fetches the driver app config for the appId and tenantId fixed at construction, then converts
 * its tenant part to a DriverTenantConfig.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.DriverTenantConfig
import com.garvevik.mtools.signup.businesslayer.repository.model.toDriverTenantConfig

internal class DriverTenantConfigCall(private val repository: MToolsUserRepository, private val appId: String, private val tenantId: String) {

    suspend operator fun invoke(): DriverTenantConfig {
        // Only driverApp.tenant is converted, and the rest of the response is not used.
        return repository.userSdkService.getDriverAppConfig(appId, tenantId).driverApp.tenant.toDriverTenantConfig()
    }

}
