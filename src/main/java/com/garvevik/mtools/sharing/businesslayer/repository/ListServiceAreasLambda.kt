/*
 * Builds the service area list by hand from the raw JSON string the API service returns, not from
 * a typed response.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import org.json.JSONObject

// Parses the "results" array of the raw JSON response into service areas
suspend fun SharingRepository.listServiceAreas(): List<SharingServiceArea> {
    val serviceAreas = mutableListOf<SharingServiceArea>()
    val jsonString = apiService.listServiceAreas()
    // getJSONArray throws a JSONException if the results key is missing.
    val serviceAreasJsonArray = JSONObject(jsonString).getJSONArray("results")
    for (i in 0 until serviceAreasJsonArray.length()) {
        // The cast throws if any element is not a JSON object, so one such entry fails the whole
        // call.
        serviceAreas.add(serviceAreaFromJson(serviceAreasJsonArray.get(i) as JSONObject))
    }
    return serviceAreas.toList()
}
