/*
 * Names the three tenant link kinds, FAQ, terms and conditions, and privacy policy, with no extra
 * data.
 */
package com.garvevik.mtools.core.businesslayer.tenantlinks;

public enum TenantLinkType {
FAQ, TERMS_AND_CONDITIONS, PRIVACY_POLICY
}
