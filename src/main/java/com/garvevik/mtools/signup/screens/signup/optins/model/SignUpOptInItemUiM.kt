/*
 * Pairs a title string resource id with the opt-in a row shows.
 */
package com.garvevik.mtools.signup.screens.signup.optins.model

import com.garvevik.mtools.core.config.model.MToolsOptIn

data class SignUpOptInItemUiM(
    val title: Int,
    val optIn: MToolsOptIn
)
