/*
 * Describes one account feature whose flags default to false; attributes defaults to an empty list
 * but may still be null.
 */
package com.garvevik.mtools.signup.datalayer.model

data class AccountFeatureNm(
    val name: String = "",
    val completed: Boolean = false,
    val skippable: Boolean = false,
    val onboarding: Boolean = false,
    val editable: Boolean = false,
    val attributes: List<AccountFeatureAttributeNm>? = emptyList()
)
