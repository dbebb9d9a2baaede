/*
 * Turns Google Directions route data into a Route and formats Locations as request strings.
 * assembleRoute reads duration and distance from the first leg of the first route, with -1 when
 * either list is empty. It appends the decoded overview polyline of every route to the waypoints.
 * Coordinates are written as "lat,lng" and waypoints are joined with "|".
 */
package com.garvevik.mtools.map.datalayer.routing.googledirections

import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.route.model.Route
import com.garvevik.mtools.map.businesslayer.route.model.RouteType
import com.garvevik.mtools.map.datalayer.routing.googledirections.model.GoogleDirectionsMapsRouteNm

fun toRoute(
    origin: Location,
    destination: Location,
    type: RouteType,
    routes: List<GoogleDirectionsMapsRouteNm>
): Route {
    return assembleRoute(origin, destination, type, routes)
}

private fun assembleRoute(
    origin: Location,
    destination: Location,
    type: RouteType,
    routes: List<GoogleDirectionsMapsRouteNm>
): Route {
    val wayPointsList = mutableListOf<Location>()
    val unknownDistance = -1L
    val unknownEta = -1L
    val distanceMeters: Long
    val eta: Long

    if (routes.isNotEmpty()) {
        val legs = routes[0].legs
        if (legs.isNotEmpty()) {
            // Only the first leg is read, so any later legs do not add to the ETA or distance.
            eta = legs[0].duration.value
            distanceMeters = legs[0].distance.value
        } else {
            eta = unknownEta
            distanceMeters = unknownDistance
        }

        // The points of all returned routes are appended one after another into a single list.
        routes.forEach { route ->
            val decodedPath = decodePolyline(route.overviewPolyline.points)
            wayPointsList.addAll(decodedPath)
        }
    } else {
        distanceMeters = unknownDistance
        eta = unknownEta
    }

    return Route(
        origin = origin,
        destination = destination,
        type = type,
        wayPoints = wayPointsList,
        distanceMeters = distanceMeters,
        eta = eta,
    )
}

internal fun formatLocation(location: Location): String {
    return formatCoordinates(location)
}

internal fun joinWayPoints(wayPoints: List<Location>, delimiter: String = "|"): String? {
    return if (wayPoints.isNotEmpty()) {
        wayPoints.joinToString(delimiter) { formatLocation(it) }
    } else {
        // An empty list gives null rather than an empty string.
        null
    }
}

// Decodes an encoded polyline string (5 bits per character, offset 63) into locations
private fun decodePolyline(encoded: String): Collection<Location> {
    val poly: MutableList<Location> = mutableListOf()
    var index = 0
    val len = encoded.length
    var lat = 0
    var lng = 0

    while (index < len) {
        var result = 0
        var shift = 0
        var b: Int
        do {
            // Each character carries 5 data bits after subtracting 63. A value of 0x20 or more
            // sets the continuation bit, so the loop reads another chunk.
            b = encoded[index++].code - 63
            result = result or ((b and 0x1f) shl shift)
            shift += 5
        } while (b >= 0x20)
        // The low bit marks the sign. For example, result 3 decodes to (3 shr 1).inv() = -2, and
        // result 4 decodes to 2. The decoded values are deltas added to the running total.
        lat += if (result and 1 != 0) (result shr 1).inv() else (result shr 1)

        result = 0
        shift = 0
        do {
            b = encoded[index++].code - 63
            result = result or ((b and 0x1f) shl shift)
            shift += 5
        } while (b >= 0x20)
        lng += if (result and 1 != 0) (result shr 1).inv() else (result shr 1)

        // Totals are scaled by 1E5, so 3850000 becomes 38.5 degrees.
        val position = Location(
            lat.toDouble() / 1E5,
            lng.toDouble() / 1E5
        )
        poly.add(position)
    }

    return poly
}

private fun formatCoordinates(location: Location): String {
    return "${location.latitude},${location.longitude}"
}
