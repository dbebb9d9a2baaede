/*
 * Gson model for a latitude and longitude pair, used inside the bounds, leg and step models.
 */
package com.garvevik.mtools.map.datalayer.routing.googledirections.model

import com.google.gson.annotations.SerializedName

data class GoogleDirectionsLocationNm(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
)
