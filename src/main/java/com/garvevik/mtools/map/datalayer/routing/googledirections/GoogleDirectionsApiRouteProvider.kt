package com.garvevik.mtools.map.datalayer.routing.googledirections

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.route.RouteRepository
import com.garvevik.mtools.map.businesslayer.route.model.Route
import com.garvevik.mtools.map.businesslayer.route.model.RouteType
import com.garvevik.mtools.map.businesslayer.route.model.toGoogleTravelMode
import com.garvevik.mtools.map.datalayer.MToolsMapModuleService
import com.garvevik.mtools.map.datalayer.fetchRoute
import com.garvevik.mtools.map.datalayer.model.FetchRouteRequestNm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

/**
 * Provider class to calculate routes using Google Directions API.
 *
 * @property service Instance of MToolsMapModuleService used for route fetching.
 * @property retrofit Retrofit instance for sending HTTP requests.
 */
class GoogleDirectionsApiRouteProvider(
    private val service: MToolsMapModuleService,
    private val retrofit: Retrofit
) : RouteRepository {

    /**
     * Determines the route between two locations using Google Directions API.
     *
     * @param origin The starting point of the route.
     * @param destination The endpoint of the route.
     * @param type The means of transportation, e.g., driving, walking.
     * @param wayPoints List of intermediate locations the route should pass through.
     * @return A Result containing the calculated Route.
     */
    override suspend fun calculateRoute(
        origin: Location,
        destination: Location,
        type: RouteType,
        wayPoints: List<Location>
    ): Result<Route> {
        return withContext(Dispatchers.IO) {
            // Building the request, fetching and mapping all run inside safeCall, so its failure
            // handling covers every step.
            safeCall {
                // Language is fixed to "en". Coordinates are sent as "lat,lng" strings. Waypoints
                // are joined with "|", or null when the list is empty.
                val requestData = FetchRouteRequestNm(
                    origin = formatLocation(origin),
                    destination = formatLocation(destination),
                    language = "en",
                    mode = type.toGoogleTravelMode().value,
                    wayPoints = joinWayPoints(wayPoints)
                )

                val routes = fetchRoute(service, requestData, retrofit)

                // The caller's origin and destination become the route endpoints. The response
                // supplies only the path, distance and duration.
                toRoute(origin, destination, type, routes)
            }
        }
    }
}
