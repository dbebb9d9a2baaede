/*
 * Holds the distance-tracking snapshot for one route: total distance, last known point, origin and
 * an optional first route. All properties are private, so outside code can reach only the
 * generated equals, hashCode, toString and copy.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.experimentalfeatures.driverdistancetracker.model

import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.route.model.Route

internal data class DistanceTrackedStore(
        private val routeId: String,
        private val totalDistance: Double,
        private val lastKnownPoint: Location,
        private val origin: Location,
        private val firstGoogleMapsRoute: Route?
)
