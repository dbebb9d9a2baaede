/*
 * Groups a service area's id and name with a GeoJSON value held as an org.json JSONObject.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import org.json.JSONObject

data class SharingServiceArea(
    val id: String,
    val name: String,
    val geoJson: JSONObject
)
