/*
 * Stores the merged sharing app config in InMemoryCache under a fixed key, read either as a
 * snapshot or as MutableLiveData.
 */
package com.garvevik.mtools.sharing.config

import androidx.lifecycle.MutableLiveData

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.sharing.config.model.MToolsSharingAppConfig

private const val SHARING_CONFIG = "MTools:Sharing::SharingMToolsConfig"

fun InMemoryCache.getSharingAppConfig(): MToolsSharingAppConfig? {
    return getSharingAppConfigLiveData()?.value
}

fun InMemoryCache.getSharingAppConfigLiveData(): MutableLiveData<MToolsSharingAppConfig?>? {
    return getLiveData(SHARING_CONFIG)
}

fun InMemoryCache.setSharingAppConfig(config: MToolsSharingAppConfig, overwrite: Boolean = false) {
    // config is non-null here; overwrite is false unless the caller passes true.
    return saveToCache(SHARING_CONFIG, model = config, overwrite = overwrite)
}
