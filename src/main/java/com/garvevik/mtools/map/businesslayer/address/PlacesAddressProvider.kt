/*
 * Turns a latitude and longitude into the app's Address model by reverse geocoding.
 * getCompleteAddressByCoordinates moves to the IO dispatcher, asks the platform Geocoder for at
 * most one match through lookupAddress, converts it with fromPlatformAddress, and runs the whole
 * step inside safeCall.
 */
package com.garvevik.mtools.map.businesslayer.address

import android.location.Geocoder
import com.google.android.libraries.places.api.net.PlacesClient
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.map.businesslayer.model.Address
import com.garvevik.mtools.map.businesslayer.model.fromPlatformAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlacesAddressProvider(
    private val placesClient: PlacesClient,
    private val geoCoder: Geocoder,
) : AddressDataSource {

    override suspend fun getCompleteAddressByCoordinates(
        latitude: Double,
        longitude: Double,
        streetName: String?
    ): Result<Address> = withContext(Dispatchers.IO) {
        safeCall {
            // An empty geocoder result is not returned as null; it is thrown so that safeCall
            // handles it.
            lookupAddress(latitude, longitude)?.fromPlatformAddress(streetName)
                ?: throw IllegalArgumentException()
        }
    }

    /**
     * Geocoder.getFromLocation blocks the calling thread, which is why the caller runs it on
     * Dispatchers.IO.
     */
    private fun lookupAddress(latitude: Double, longitude: Double): android.location.Address? {
        return geoCoder.getFromLocation(
            latitude, longitude,
            MAX_ADDRESS_RESULTS
        ).firstOrNull()
    }

    companion object {
        private const val MAX_ADDRESS_RESULTS = 1
    }
}
