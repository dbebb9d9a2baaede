/*
 * Coordinates with an optional address; Gson reads latitude and longitude from their full keys or
 * the short lat and lng aliases.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.google.gson.annotations.SerializedName

data class LocationNm(
    var address: String?,
    @SerializedName("latitude", alternate = ["lat"])
    var latitude: Double,
    @SerializedName("longitude", alternate = ["lng"])
    var longitude: Double
)
