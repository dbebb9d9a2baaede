/*
 * Converts between the stored and domain link models; toTenantLinks substitutes an empty map for
 * each null map.
 */
package com.garvevik.mtools.core.businesslayer.tenantlinks.model

fun TenantLinksNm.toTenantLinks(): TenantLinks =
    TenantLinks(
        helpCenterUrl ?: emptyMap(),
        legalTermsUrl ?: emptyMap(),
        legalPrivacyUrl ?: emptyMap(),
    )

fun TenantLinks.toTenantLinksNm(): TenantLinksNm =
    TenantLinksNm(
        helpCenterUrl,
        legalTermsUrl,
        legalPrivacyUrl,
    )
