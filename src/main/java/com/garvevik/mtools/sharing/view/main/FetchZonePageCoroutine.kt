/*
 * Fetches a single page of sharing zones and keeps the raw Result, so fetchAllZonesCoroutine can
 * skip failed pages instead of aborting.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.sharing.businesslayer.model.SharingZonesResult

internal suspend fun MToolsSharingMainViewModel.fetchZonePageCoroutine(page: Int): Result<SharingZonesResult> =
    this.sharingRepository.fetchZones(page)
