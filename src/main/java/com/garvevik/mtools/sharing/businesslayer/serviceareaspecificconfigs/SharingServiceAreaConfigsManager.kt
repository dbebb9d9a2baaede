/*
 * Fetches the service area config for a location and refreshes the cached copy, so observers of
 * the cache's LiveData get a new value only when the config changes. The work runs on the IO
 * dispatcher, and the repository result is handed back unchanged.
 */
package com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceAreaConfig
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharingServiceAreaConfigsManager(
    private val inMemoryCache: InMemoryCache,
    private val repository: SharingRepository
) {

    companion object {}

    suspend fun updateConfigForServiceAreaAtLocation(location: Location): Result<SharingServiceAreaConfig> =
        withContext(Dispatchers.IO) {
            val configResult = repository.getServiceAreaConfig(location)
            // A failed result leaves the cache as it was.
            if (configResult is Result.Success) {
                val config = configResult.data
                // Only store the fetched config when it differs from the cached one
                if (!config.matches(inMemoryCache.getServiceAreaConfig())) {
                    // overwrite is true so a newer config replaces the one already stored.
                    inMemoryCache.setServiceAreaConfig(config, true)
                }
            }
            return@withContext configResult
        }
}
