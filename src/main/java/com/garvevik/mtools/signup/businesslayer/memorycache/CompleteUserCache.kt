package com.garvevik.mtools.signup.businesslayer.memorycache

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser

private const val CacheIdentifierCompleteUser = "MTools:CacheIdentifier::UserSDk::CompleteUser"

/**
 * Null when there is no LiveData yet or it holds no value.
 */
fun InMemoryCache.getCompleteUser() = getCompleteUserLiveData()?.value

fun InMemoryCache.getCompleteUserLiveData() =
    getLiveData<CompleteUser>(CacheIdentifierCompleteUser)

/**
 * All three accessors use one cache key, so this writes the entry that getCompleteUser and
 * getCompleteUserLiveData read.
 */
fun InMemoryCache.setCompleteUser(user: CompleteUser?, evenIfSame: Boolean = false) {
    saveToCache(CacheIdentifierCompleteUser, user, evenIfSame)
}
