/*
 * Holds the per-screen flags and attributes that ScreenNavigator copies from each account feature
 * in load.
 */
package com.garvevik.mtools.signup.businesslayer

import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes

data class ScreenProperties(
    val completed: Boolean,
    val skippable: Boolean,
    val onboarding: Boolean,
    val editable: Boolean,
    val attributes: AccountFeatureAttributes
)
