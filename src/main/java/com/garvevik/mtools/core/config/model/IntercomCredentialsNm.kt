/*
 * Same two Intercom fields as IntercomCredentials, but as a separate type.
 */
package com.garvevik.mtools.core.config.model

data class IntercomCredentialsNm(
    val mobileApiKey: String,
    val appId: String,
)
