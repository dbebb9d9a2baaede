package com.garvevik.mtools.map.datalayer.model

/**
 * Request body for fetching routes between locations.
 * The given parameters (origin, destination, language, travel mode and waypoints)
 * are wrapped into a [FetchRouteRequestQueryNm] query.
 *
 * @param origin String representing the origin location.
 * @param destination String representing the destination location.
 * @param language String indicating the language for the route request.
 * @param mode String representing the travel mode (e.g., driving, walking).
 * @param wayPoints Optional string of waypoints for the route.
 */
class FetchRouteRequestNm(
    origin: String,
    destination: String,
    language: String,
    mode: String,
    wayPoints: String?
) {
    /**
     * The parameters live only inside this object. Gson-style field serialization therefore nests
     * them under a "query" key, not at the top level.
     */
    private val query = FetchRouteRequestQueryNm(origin, destination, language, mode, wayPoints)
}
