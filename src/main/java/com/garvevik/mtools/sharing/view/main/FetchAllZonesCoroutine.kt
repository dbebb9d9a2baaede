/*
 * Gathers every sharing zone across all pages and pairs each with its shape parsed into a
 * JSONObject. Page 1 is fetched first and unwrapped with getOrThrow. Its pagination data decides
 * whether later pages are requested as async children of the passed scope.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.model.getOrThrow
import com.garvevik.mtools.sharing.businesslayer.model.SharingZoneWithGeoJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

internal suspend fun MToolsSharingMainViewModel.fetchAllZonesCoroutine(
    coroutineScope: CoroutineScope
): List<SharingZoneWithGeoJson> {
    val response = this.sharingRepository.fetchZones(1).getOrThrow()

    val paginationMetadata = response.pagination

    // With totalPages 1 this branch runs; with totalPages 0 the else range 2..0 is empty, leaving
    // only page 1's zones.
    return if (paginationMetadata.currentPage == paginationMetadata.totalPages) {
        response.results.map { zone ->
            SharingZoneWithGeoJson(zone, JSONObject(zone.shape))

        }
    } else {
        val zones = response.results.toMutableList()

        // Remaining pages are fetched concurrently; failed pages are skipped
        (paginationMetadata.currentPage + 1..paginationMetadata.totalPages).map {
            coroutineScope.async {
                fetchZonePageCoroutine(page = it)
            }
        }.awaitAll()
            .forEach {
                // awaitAll keeps the order of the requests, so later pages are appended after page
                // 1 in ascending page order.
                if (it is Result.Success) {
                    zones.addAll(it.data.results)
                }
            }

        zones.map { zone ->
            SharingZoneWithGeoJson(zone, JSONObject(zone.shape))
        }
    }
}
