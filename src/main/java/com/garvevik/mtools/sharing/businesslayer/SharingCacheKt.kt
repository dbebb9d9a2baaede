/*
 * Typed accessors over InMemoryCache for three sharing entries, each addressed by a fixed string
 * key. Getters read the current LiveData value and return null both when the entry is missing and
 * when it holds null. Setters write through saveToCache, with persistence off unless requested.
 * Zones have no setter here; their entry is prepared by the application's onCreate under the same
 * key.
 */
package com.garvevik.mtools.sharing.businesslayer

import androidx.lifecycle.MutableLiveData
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.UserConfiguration
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate

/**
 * The unchecked generic lookup trusts that this key only ever holds ZonesDataUpdate.
 */
fun InMemoryCache.getSharingZonesLiveData(): MutableLiveData<ZonesDataUpdate>? {
    return getLiveData("MTools:SharingSDK:SharingZones")
}

fun InMemoryCache.getSharingZones(): ZonesDataUpdate? {
    return getSharingZonesLiveData()?.value
}

fun InMemoryCache.getActiveBookingLiveData(): MutableLiveData<SharingBooking?>? {
    return getLiveData("MTools:SharingSDK:ActiveBookingCacheIdentifier")
}

/**
 * Passing null stores an empty active booking rather than removing the entry.
 */
fun InMemoryCache.setActiveBooking(booking: SharingBooking?, persistToFileSystem: Boolean = false) {
    saveToCache("MTools:SharingSDK:ActiveBookingCacheIdentifier", booking, persistToFileSystem)
}

fun InMemoryCache.getActiveBooking(): SharingBooking? {
    return getActiveBookingLiveData()?.value
}

fun InMemoryCache.getUserConfigurationLiveData(): MutableLiveData<UserConfiguration?>? {
    return getLiveData("MTools:SharingSDK:UserConfig")
}

fun InMemoryCache.getUserConfiguration(): UserConfiguration? {
    return getUserConfigurationLiveData()?.value
}

fun InMemoryCache.setUserConfiguration(config: UserConfiguration?, persistToFileSystem: Boolean = false) {
    saveToCache("MTools:SharingSDK:UserConfig", config, persistToFileSystem)
}
