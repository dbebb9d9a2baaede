/*
 * Gson model for one leg: its distance and duration, start and end addresses and locations, and
 * its ordered list of steps.
 */
package com.garvevik.mtools.map.datalayer.routing.googledirections.model

import com.google.gson.annotations.SerializedName

/**
 * viaWaypoint is a List<Any>, so Gson fills it with generic maps, lists or primitives rather than
 * a typed model.
 */
data class GoogleDirectionsLegNm(
    @SerializedName("distance")
    val distance: GoogleDirectionsDistanceNm,
    @SerializedName("duration")
    val duration: GoogleDirectionsDurationNm,
    @SerializedName("end_address")
    val endAddress: String,
    @SerializedName("end_location")
    val endLocation: GoogleDirectionsLocationNm,
    @SerializedName("start_address")
    val startAddress: String,
    @SerializedName("start_location")
    val startLocation: GoogleDirectionsLocationNm,
    @SerializedName("steps")
    val steps: List<GoogleDirectionsStepNm>,
    @SerializedName("via_waypoint")
    val viaWaypoint: List<Any>
)
