package com.garvevik.mtools.map.datalayer.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the query parameters for fetching route data.
 *
 * @property origin The starting point of the route.
 * @property destination The ending point of the route.
 * @property language The language preference for the instructions in the route.
 * @property mode The mode of travel (e.g., driving, walking).
 * @property wayPoints The waypoints along the route, if any.
 */
data class FetchRouteRequestQueryNm(
    @SerializedName("origin") private val origin: String,
    @SerializedName("destination") private val destination: String,
    @SerializedName("language") private val language: String,
    @SerializedName("mode") private val mode: String,
    @SerializedName("waypoints") private val wayPoints: String?
)
