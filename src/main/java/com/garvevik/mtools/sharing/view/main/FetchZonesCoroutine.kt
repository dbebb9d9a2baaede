/*
 * Runs the paged zone download on the IO dispatcher and passes the withContext scope, so the page
 * requests finish before this returns.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.sharing.businesslayer.model.SharingZoneWithGeoJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MToolsSharingMainViewModel.fetchZonesCoroutine(): List<SharingZoneWithGeoJson> = withContext(
    Dispatchers.IO
) {
    fetchAllZonesCoroutine(coroutineScope = this)
}
