package com.garvevik.mtools.signup.businesslayer.memorycache

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser

private const val CacheIdentifierCompleteUser = "MTools:CacheIdentifier::UserSDk::CompleteUser"

/**
 * Null when there is no LiveData yet or it holds no value.
 */
val InMemoryCache.completeUser get() = completeUserLiveData?.value

val InMemoryCache.completeUserLiveData get() =
    getLiveData<CompleteUser>(CacheIdentifierCompleteUser)

/**
 * All three accessors use one cache key, so this writes the entry that completeUser and
 * completeUserLiveData read.
 */
fun InMemoryCache.setCompleteUser(user: CompleteUser?, evenIfSame: Boolean = false) {
    saveToCache(CacheIdentifierCompleteUser, user, evenIfSame)
}
