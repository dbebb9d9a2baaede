/*
 * Localized URL maps keyed by language code, each one non-null.
 */
package com.garvevik.mtools.core.businesslayer.tenantlinks.model

data class TenantLinks(
    val helpCenterUrl: Map<String, String>,
    val legalTermsUrl: Map<String, String>,
    val legalPrivacyUrl: Map<String, String>,
)
