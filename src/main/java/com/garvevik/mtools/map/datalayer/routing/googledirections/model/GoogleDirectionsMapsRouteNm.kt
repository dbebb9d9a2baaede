package com.garvevik.mtools.map.datalayer.routing.googledirections.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * points has no SerializedName, so Gson matches it only by that name; otherwise it stays null
 * until set, for example through copy().
 */
data class GoogleDirectionsMapsRouteNm(
    @SerializedName("bounds")
    val bounds: GoogleDirectionsBoundsNm,
    @SerializedName("copyrights")
    val copyrights: String,
    @SerializedName("legs")
    val legs: List<GoogleDirectionsLegNm>,
    @SerializedName("overview_polyline")
    val overviewPolyline: GoogleDirectionsPolylineNm,
    @SerializedName("summary")
    val summary: String,
    @SerializedName("warnings")
    val warnings: List<Any>,
    @SerializedName("waypoint_order")
    val waypointOrder: List<Any>,
    val points: List<LatLng>? = null
)
