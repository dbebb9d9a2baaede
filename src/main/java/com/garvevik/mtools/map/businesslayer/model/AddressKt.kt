/*
 * Helpers that format an Address as a one-line label and build one from an
 * android.location.Address. When the caller supplies a street name, that value replaces the
 * geocoder's street and number.
 */
package com.garvevik.mtools.map.businesslayer.model

/**
 * For example, a place label of "Main 5" and a city of "Oslo" give "Main 5, Oslo". A null receiver
 * gives "". removeSuffix drops the trailing comma left when the city text trims away.
 */
fun Address?.formatAddress(): String {
    var address = ""

    if (!this?.cityName.isNullOrEmpty()) {
        address += "${this?.formatPlaceLabel() ?: ""}, ${this?.cityName ?: ""}"
        address = address.trim().removeSuffix(",")

    } else {
        address += this?.formatPlaceLabel() ?: ""
    }

    return address.trim()
}

/**
 * A non-blank placeName wins. Otherwise the street and number are joined with a space, so "Main"
 * with a null number gives "Main".
 */
fun Address.formatPlaceLabel(): String? {
    val label = placeName?.trim()
    return if (label.isNullOrEmpty()) {
        "${streetName ?: ""} ${streetNumber ?: ""}".trim()
    } else {
        label
    }
}

fun android.location.Address.fromPlatformAddress(streetName: String?): Address {
    val streetNumber: String?
    val street = if (streetName != null) {
        streetNumber = null
        streetName
    } else {
        streetNumber = subThoroughfare ?: ""
        thoroughfare ?: if (streetNumber.isEmpty()) getAddressLine(0) else ""
    }

    // For example, "123 45" becomes "12345".
    val postalCode = postalCode?.replace(" ", "")

    // Uses the most specific area name that is present.
    val city = subLocality ?: locality ?: adminArea

    return Address(
        location = Location(
            latitude = latitude,
            longitude = longitude,
        ),
        streetName = street,
        streetNumber = streetNumber,
        countryName = countryName,
        cityName = city,
        postalCode = postalCode
    )
}
