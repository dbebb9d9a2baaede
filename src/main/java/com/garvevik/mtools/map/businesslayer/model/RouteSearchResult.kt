/*
 * Pairs the settings used for a route search with the route it returned.
 */
package com.garvevik.mtools.map.businesslayer.model

import com.garvevik.mtools.map.businesslayer.route.model.Route
import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings

data class RouteSearchResult(
    val routeSettings: RouteSettings,
    val route: Route
)
