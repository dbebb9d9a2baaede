/*
 * Converts between Location and the Maps LatLng type. toLocation leaves accuracy and speed at
 * their -1f defaults.
 */
package com.garvevik.mtools.map.businesslayer.model

import com.google.android.gms.maps.model.LatLng

fun Location.joinCoordinates(separator: String = ", "): String {
    return "$latitude$separator$longitude"
}

fun Location.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

fun LatLng.toLocation(): Location {
    return Location(latitude, longitude)
}
