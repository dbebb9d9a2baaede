/*
 * Wraps the list of opt-ins, which defaults to an empty list.
 */
package com.garvevik.mtools.signup.datalayer.model

import com.garvevik.mtools.core.config.model.OptInNm

data class OptInsResponseNm(
    val optIns: List<OptInNm> = emptyList()
)
