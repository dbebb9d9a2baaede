/*
 * Pairs the settings of a route search with its error, which may be null.
 */
package com.garvevik.mtools.map.businesslayer.model

import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings

data class RouteSearchError(
    val routeSettings: RouteSettings,
    val error: Throwable?
)
