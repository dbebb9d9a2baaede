/*
 * Builds SignUpAttributes from the network model by converting each opt-in with toMToolsOptIn. The
 * list keeps its original order.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.core.config.model.toMToolsOptIn
import com.garvevik.mtools.signup.datalayer.model.SignUpAttributesNm

internal fun SignUpAttributesNm.toSignUpAttributes() = SignUpAttributes(optIns.map {
    it.toMToolsOptIn()
})
