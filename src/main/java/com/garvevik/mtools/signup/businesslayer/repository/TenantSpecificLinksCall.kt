/*
 * Fetches the tenant-specific links from the repository's userSdkService and converts them to
 * TenantLinks.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.core.businesslayer.tenantlinks.model.TenantLinks
import com.garvevik.mtools.core.businesslayer.tenantlinks.model.toTenantLinks

internal class TenantSpecificLinksCall(private val repository: MToolsUserRepository) {

    /**
     * Only the response's urls field is converted.
     */
    suspend operator fun invoke(): TenantLinks = repository.userSdkService.getTenantSpecificLinks().urls.toTenantLinks()

}
