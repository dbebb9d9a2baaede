package com.garvevik.mtools.map.ui.generalmap.model

import android.os.Parcelable
import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.route.model.RouteType
import java.util.UUID

/**
 * Data class that contains the required RouteSettings.
 * @property identifier     Identifier for this specific route.
 * @property routeOrigin    Location that contains the origin latitude and longitude of the route
 * @property routeDestination  Location that contains the destination latitude and longitude of the route
 * @property routeType      The RouteType that should be used to get the route
 * @property wayPoints      Locations that should be included in the route.
 * @property autoZoomToRoute    Determines whether the map should be automatically zoomed to fit the entire route
 * @property routeDisplayConfig Determines the way route and markers are visually represented
 * @property payload        Extra details attached to the route
 */
data class RouteSettings(
    val identifier: String = UUID.randomUUID().toString(),
    val routeOrigin: Location,
    val routeDestination: Location,
    val routeType: RouteType = RouteType.DRIVING,
    val wayPoints: List<Location> = listOf(),
    val autoZoomToRoute: Boolean,
    val routeDisplayConfig: RouteDisplayConfig? = null,
    private val payload: Parcelable? = null
)
