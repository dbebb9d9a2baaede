/*
 * Extension functions on InMemoryCache that store and read the core configuration and side menu
 * items under fixed string keys. Reads go through the cached MutableLiveData, so getConfiguration
 * returns null if that live data is absent or holds no value.
 */
package com.garvevik.mtools.core.config

import androidx.lifecycle.MutableLiveData
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem

fun InMemoryCache.getConfiguration(): MToolsCoreConfiguration? =
    getConfigurationLiveData()?.value

fun InMemoryCache.getConfigurationLiveData(): MutableLiveData<MToolsCoreConfiguration>? =
    getLiveData("MTools:Core::MToolsCoreConfig")

/**
 * keepAfterLogout defaults to false here, while saveSideMenuConfig makes callers choose it.
 */
fun InMemoryCache.saveConfiguration(
    mToolsCoreConfiguration: MToolsCoreConfiguration?,
    keepAfterLogout: Boolean = false,
) = saveToCache("MTools:Core::MToolsCoreConfig", mToolsCoreConfiguration, keepAfterLogout)

fun InMemoryCache.saveSideMenuConfig(sideMenuConfig: List<SideMenuItem>?, keepAfterLogout: Boolean) =
    saveToCache("MTools:Core::MToolsSideMenuConfig", sideMenuConfig, keepAfterLogout)
