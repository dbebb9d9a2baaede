/*
 * Response wrapper that holds the tenant link maps under a urls field.
 */
package com.garvevik.mtools.core.businesslayer.tenantlinks.model

data class TenantLinksResponseNm(val urls: TenantLinksNm)
