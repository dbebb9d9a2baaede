/*
 * Returns the user's opt-ins from the repository's userSdkService as MToolsOptIn values, keeping
 * only the enabled ones.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.core.config.model.MToolsOptIn
import com.garvevik.mtools.core.config.model.toMToolsOptIn

internal class ActiveUserOptInsCall(private val repository: MToolsUserRepository) {

    suspend operator fun invoke(): List<MToolsOptIn> {
        // Filtering runs before mapping, so disabled opt-ins are never converted, and the result
        // is empty when none are enabled.
        return repository.userSdkService.getUserOptIns()
            .optIns
            .filter { it.isEnabled }
            .map { it.toMToolsOptIn() }
    }

}
