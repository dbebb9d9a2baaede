package com.garvevik.mtools.map.datalayer.routing.googledirections.model

import com.google.gson.annotations.SerializedName

/**
 * An encoded polyline (Google's polyline algorithm) of a route or a step.
 */
data class GoogleDirectionsPolylineNm(
    @SerializedName("points")
    val points: String
)
