/*
 * Keeps the current service area config in InMemoryCache under one fixed key, exposing it both as
 * a snapshot and as LiveData for observers.
 */
package com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs

import androidx.lifecycle.LiveData

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceAreaConfig

private const val SHARING_SERVICE_AREA_CONFIG = "MTools:SharingSdk::SharingServiceAreaConfigsStore"

fun InMemoryCache.getServiceAreaConfig(): SharingServiceAreaConfig? {
    // Yields null both when no LiveData exists for the key and when it holds no value.
    return getServiceAreaConfigLiveData()?.value
}

fun InMemoryCache.getServiceAreaConfigLiveData(): LiveData<SharingServiceAreaConfig?>? {
    return getLiveData(SHARING_SERVICE_AREA_CONFIG)
}

/**
 * overwrite defaults to false, so replacing a cached config needs an explicit true. Null clears it.
 */
fun InMemoryCache.setServiceAreaConfig(config: SharingServiceAreaConfig?, overwrite: Boolean = false) {
    return saveToCache(SHARING_SERVICE_AREA_CONFIG, model = config, overwrite = overwrite)
}
