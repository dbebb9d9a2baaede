/*
 * Pairs an opt-in with the drawable and string resource IDs used to show it.
 */
package com.garvevik.mtools.signup.screens.optins.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garvevik.mtools.core.config.model.MToolsOptIn

data class OptInSettingsItem(
    @DrawableRes
    val iconRes: Int,
    @StringRes
    val labelRes: Int,
    val optIn: MToolsOptIn
)
