package com.garvevik.mtools.sharing.businesslayer.model

import org.json.JSONObject

/**
 * The sharing zone with the additional geo json data
 */
data class SharingZoneWithGeoJson(
    val zoneInfo: SharingZone,
    val geoJson: JSONObject
)
