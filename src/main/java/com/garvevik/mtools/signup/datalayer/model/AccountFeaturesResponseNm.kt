/*
 * Wraps the account feature list, which defaults to an empty list.
 */
package com.garvevik.mtools.signup.datalayer.model

data class AccountFeaturesResponseNm(
    val accountFeatures: List<AccountFeatureNm> = emptyList()
)
