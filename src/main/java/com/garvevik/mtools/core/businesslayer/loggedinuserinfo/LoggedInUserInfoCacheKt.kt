/*
 * Stores the logged-in user info in an InMemoryCache under one fixed key, and reads it back either
 * as LiveData or as its current value.
 */
package com.garvevik.mtools.core.businesslayer.loggedinuserinfo

import androidx.lifecycle.MutableLiveData
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache

private const val cacheKey = "MTools:Core::MToolsLoggedInUserInfo"

/**
 * Returns null both when no LiveData exists for the key and when it holds no value yet.
 */
fun InMemoryCache.getLoggedInUserInfo(): LoggedInUserInfo? {
    return getLoggedInUserInfoLiveData()?.value
}

fun InMemoryCache.getLoggedInUserInfoLiveData(): MutableLiveData<LoggedInUserInfo>? =
    getLiveData(cacheKey)

fun InMemoryCache.setLoggedInUserInfo(info: LoggedInUserInfo?, overwrite: Boolean = false) {
    saveToCache(cacheKey, info, overwrite)
}
