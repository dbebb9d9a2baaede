/*
 * Sends the given opt-in flags to the user SDK service in one update request, then returns the
 * entry of the returned opt-ins whose converted type matches the requested type, as an
 * MToolsOptIn.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.core.config.model.MToolsOptIn
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.core.config.model.toMToolsOptIn
import com.garvevik.mtools.core.config.model.toMToolsOptInType
import com.garvevik.mtools.signup.datalayer.model.UpdateOptInRequestBodyNm

/**
 * Repository block to call updateUserOptIn() on SDK and receive the MToolsOptIn of the passed type
 */
internal class UpdateUserOptInBlock(
    private val repository: MToolsUserRepository,
    private val optIns: Map<String, Boolean>,
    private val type: MToolsOptInType
) {
    suspend operator fun invoke(): MToolsOptIn {

        val optInsResponse = repository.userSdkService.updateUserOptIn(UpdateOptInRequestBodyNm(optIns))
        // first takes the earliest matching entry, so later duplicates are ignored; if none
        // matches it throws NoSuchElementException.
        val result = optInsResponse.optIns.first{ type == it.type.toMToolsOptInType() }.toMToolsOptIn()

        return result
    }
}
