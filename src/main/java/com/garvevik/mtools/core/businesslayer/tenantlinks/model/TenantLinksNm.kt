/*
 * Serialized form of TenantLinks, in which each map may be null.
 */
package com.garvevik.mtools.core.businesslayer.tenantlinks.model

data class TenantLinksNm(
    val helpCenterUrl: Map<String, String>?,
    val legalTermsUrl: Map<String, String>?,
    val legalPrivacyUrl: Map<String, String>?,
)
