/*
 * Keeps the tenant client name in shared preferences under one key. It pushes that name into the
 * client name holder, both header interceptors and the cached core configuration.
 * updateTenantClientName drives this flow: it needs a configuration already cached, persists the
 * name first, then rebuilds the configuration from the stored value.
 * needsToFetchTenantClientNameAtRuntime tells callers whether the configuration asks for a runtime
 * name that is not stored yet.
 */
package com.garvevik.mtools.core.config

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder
import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration
import com.garvevik.mtools.core.network.HeadersInterceptor
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.core.utils.describe
import timber.log.Timber

class TenantClientNameManager(
    private val clientName: ClientNameHolder<String>,
    private val appSharedPrefs: SharedPrefsHelper,
    private val inMemoryCache: InMemoryCache,
    private val commonHeadersInterceptor: HeadersInterceptor,
    private val refreshTokenHeadersInterceptor: HeadersInterceptor,
) {
    companion object {
        private val TAG = TenantClientNameManager::class.java.simpleName

        /**
         * Reads the name back from preferences instead of taking it as an argument. It throws
         * IllegalArgumentException unless a name was persisted first, and it returns a copy,
         * leaving the passed configuration unchanged.
         */
        fun updateMToolsConfigWithTenantClientName(
            mToolsCoreConfiguration: MToolsCoreConfiguration,
            appSharedPrefs: SharedPrefsHelper,
        ): MToolsCoreConfiguration {
            val newIdentifier = appSharedPrefs.getString("mtools::cache::tenant_client_name", null)
            Timber.tag(TAG).d("updateMToolsConfigWithTenantClientName ${describe()}. New identifier: $newIdentifier. MToolsConfig: ${mToolsCoreConfiguration.clientName}")
            return mToolsCoreConfiguration.copy(
                clientName = requireNotNull(newIdentifier) {
                    "MTools Throw if null. "
                }
            )
        }
    }

    init {
        Timber.tag(TAG).d("INIT ${describe()}")
    }

    fun clearTenantClientName() {
        appSharedPrefs.remove("mtools::cache::tenant_client_name")
    }

    fun getTenantClientName(): String? =
        appSharedPrefs.getString("mtools::cache::tenant_client_name", null)

    fun hasTenantClientName(): Boolean {
        Timber.tag(TAG).d("hasTenantClientName ${describe()}")
        // An empty stored string counts the same as no name.
        return !getTenantClientName().isNullOrEmpty()
    }

    fun needsToFetchTenantClientNameAtRuntime(mToolsCoreConfiguration: MToolsCoreConfiguration): Boolean {
        Timber.tag(TAG).d("needsToFetchTenantClientNameAtRuntime ${describe()}")
        return mToolsCoreConfiguration.runtimeClientName
            && !hasTenantClientName()
    }

    fun persistTenantClientName(clientName: String) {
        Timber.tag(TAG).d("persistTenantClientName ${describe()}. clientName:$clientName")
        appSharedPrefs.putString("mtools::cache::tenant_client_name", clientName)
    }

    fun updateTenantClientName(newClientName: String) {
        Timber.tag(TAG).d("updateTenantClientName ${describe()}. newClientName: $newClientName")
        // Throws before anything is persisted if no configuration is cached, so a failed call
        // leaves preferences unchanged.
        val currentConfig = requireNotNull(inMemoryCache.getConfiguration()) {
            "MTools Throw if null. "
        }
        // Persist the identifier
        persistTenantClientName(newClientName)

        // Update the client name
        clientName.setClientName(newClientName)

        // Pass the new client name and version to both header interceptors
        val version = currentConfig.versionName
        commonHeadersInterceptor.addClientVersion(newClientName, version)
        refreshTokenHeadersInterceptor.addClientVersion(newClientName, version)

        // This works only because persistTenantClientName ran above; moving that call below would
        // make this read the old or missing value.
        val newMToolsConfiguration =
            updateMToolsConfigWithTenantClientName(currentConfig, appSharedPrefs)
        // Saved with keepAfterLogout set to true, unlike the default of saveConfiguration.
        inMemoryCache.saveConfiguration(
            mToolsCoreConfiguration = newMToolsConfiguration,
            keepAfterLogout = true
        )
    }
}
