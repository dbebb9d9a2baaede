/*
 * Reads the tutorial flag from prefs, keyed by the cached account id; a missing user or id gives
 * the key "null".
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser

suspend fun MToolsSharingMainViewModel.fetchTutorialStatusCoroutine(): Boolean =
    this.prefsRepository.shouldShowTutorial(
        this.mToolsCoreInMemoryCache.getCompleteUser()?.accountDetails?.id.toString()
    )
