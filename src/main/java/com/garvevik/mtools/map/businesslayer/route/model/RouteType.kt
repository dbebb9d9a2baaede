package com.garvevik.mtools.map.businesslayer.route.model

import com.garvevik.mtools.map.datalayer.routing.googledirections.model.GoogleDirectionsTravelModeNm

/**
 * Returns the corresponding GoogleDirectionsTravelModeNm value for the current RouteType.
 */
fun RouteType.toGoogleTravelMode() = when (this) {
    // The when has no else branch, so adding a RouteType value will not compile until it is mapped
    // here.
    RouteType.DRIVING -> GoogleDirectionsTravelModeNm.DRIVING
    RouteType.WALKING -> GoogleDirectionsTravelModeNm.WALKING
    RouteType.BIKING -> GoogleDirectionsTravelModeNm.BIKING
}
