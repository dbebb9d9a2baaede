/*
 * Wraps the sign-up opt-in list; only code in this module can construct it.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.core.config.model.MToolsOptIn

data class SignUpAttributes internal constructor(
    val optInList: List<MToolsOptIn>
)
