/*
 * Turns org.json objects into a service area and a zone; the public functions only delegate to
 * private parsers that read fixed keys.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.data.network.model.SharingZoneNm

import org.json.JSONObject

fun serviceAreaFromJson(json: JSONObject) = parseServiceArea(json)
fun zoneFromJson(json: JSONObject) = parseZone(json)

private fun parseServiceArea(json: JSONObject): SharingServiceArea {
    // Each getter throws JSONException when its key is absent, so any missing field aborts the
    // whole parse.
    val id = json.getString("id")
    val name = json.getString("name")
    val geoJson = json.getJSONObject("geojson")

    return SharingServiceArea(id, name, geoJson)
}

private fun parseZone(json: JSONObject): SharingZoneNm {
    val color = json.getString("color")
    val name = json.getString("name")
    val shape = json.getString("shape")

    return SharingZoneNm(name, color, shape)
}
