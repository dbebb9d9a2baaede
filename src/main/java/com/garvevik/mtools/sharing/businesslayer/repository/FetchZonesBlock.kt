/*
 * Suspend lambda that fetches the given page of zones as raw JSON. It converts each element of
 * results into a SharingZone and reads meta.pagination through Gson, then returns both together.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.core.network.model.PaginationNm
import com.garvevik.mtools.core.network.model.toPagination
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import com.garvevik.mtools.sharing.businesslayer.model.SharingZonesResult
import com.garvevik.mtools.sharing.businesslayer.model.toSharingZone
import org.json.JSONObject

internal fun FetchZonesBlock(
    repository: SharingRepository,
    page: Int,
) = suspend {
    val json = repository.apiService.getZones(page, 50)
    val zones = mutableListOf<SharingZone>()
    // getJSONArray and getJSONObject throw JSONException if results, meta or pagination is
    // missing, and that fails the whole call.
    val result = JSONObject(json)
    val jsonArray = result.getJSONArray("results")
    val meta =
        repository.gson.fromJson(
            result.getJSONObject("meta").getJSONObject("pagination").toString(),
            PaginationNm::class.java,
        )
    (0 until jsonArray.length()).forEach {
        zones.add(zoneFromJson(jsonArray.get(it) as JSONObject).toSharingZone())
    }
    SharingZonesResult(
        results = zones,
        pagination = meta.toPagination(),
    )
}
