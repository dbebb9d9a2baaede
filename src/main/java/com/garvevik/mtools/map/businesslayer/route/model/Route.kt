package com.garvevik.mtools.map.businesslayer.route.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.map.businesslayer.model.Location
import kotlinx.parcelize.Parcelize

/**
 * Data class representing a route between two locations.
 * It contains the origin, destination, any waypoints, the type of route, the distance between the locations,
 * and the estimated time of arrival (ETA).
 *
 * @property origin The starting point of the route.
 * @property destination The ending point of the route.
 * @property wayPoints Any waypoints on the journey from the origin to the destination.
 * @property type The type of route (e.g., DRIVING, WALKING).
 * @property distanceMeters The distance from the origin to the destination in meters.
 * @property eta The estimated time of arrival.
 */
@Parcelize
data class Route(
    private val origin: Location,
    private val destination: Location,
    val wayPoints: List<Location>,
    private val type: RouteType,
    private val distanceMeters: Long,
    val eta: Long,
) : Parcelable
