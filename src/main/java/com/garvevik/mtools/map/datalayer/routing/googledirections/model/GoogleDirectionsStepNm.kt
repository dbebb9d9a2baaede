/*
 * Gson model for one step of a leg: its distance and duration, start and end locations, the
 * instruction string from "html_instructions", the step's own polyline, the travel mode and the
 * maneuver.
 */
package com.garvevik.mtools.map.datalayer.routing.googledirections.model

import com.google.gson.annotations.SerializedName

data class GoogleDirectionsStepNm(
    @SerializedName("distance")
    val distance: GoogleDirectionsDistanceNm,
    @SerializedName("duration")
    val duration: GoogleDirectionsDurationNm,
    @SerializedName("end_location")
    val endLocation: GoogleDirectionsLocationNm,
    @SerializedName("html_instructions")
    val htmlInstructions: String,
    @SerializedName("polyline")
    val polyline: GoogleDirectionsPolylineNm,
    @SerializedName("start_location")
    val startLocation: GoogleDirectionsLocationNm,
    @SerializedName("travel_mode")
    val travelMode: String,
    @SerializedName("maneuver")
    val maneuver: String
)
