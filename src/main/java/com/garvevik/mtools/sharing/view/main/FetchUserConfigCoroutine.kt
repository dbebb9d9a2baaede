/*
 * Fetches the sharing user configuration and unwraps it with getOrThrow, so callers receive the
 * configuration itself rather than a Result wrapper.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.model.getOrThrow
import com.garvevik.mtools.sharing.businesslayer.model.UserConfiguration

suspend fun MToolsSharingMainViewModel.fetchUserConfigCoroutine(): UserConfiguration {
    val userConfig = this.sharingRepository.getUserConfiguration().getOrThrow()

    return userConfig
}
