/*
 * Holds sign-up attributes made of opt-ins, which default to an empty list.
 */
package com.garvevik.mtools.signup.datalayer.model

import com.garvevik.mtools.core.config.model.OptInNm

data class SignUpAttributesNm(
    val optIns: List<OptInNm> = emptyList()
)
