/*
 * Holds one feature attribute, with every field defaulting to an empty string or null.
 */
package com.garvevik.mtools.signup.datalayer.model

data class AccountFeatureAttributeNm(
    val key: String = "",
    val type: String = "",
    val presence: AccountFeatureAttributePresenceNm? = null
)
