package com.garvevik.mtools.map.businesslayer.repository

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.map.businesslayer.address.AddressDataSource
import com.garvevik.mtools.map.businesslayer.model.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository class for fetching address information based on geographic coordinates.
 * This class delegates the address retrieval to an AddressDataSource and
 * ensures the operations are performed on the background thread.
 *
 * @property addressProvider An instance of AddressDataSource to fetch the address.
 */
class AddressRepository(
    private val addressProvider: AddressDataSource
) {

    /**
     * Gets the complete address based on given latitude and longitude.
     *
     * @param latitude The latitude of the location.
     * @param longitude The longitude of the location.
     * @return A Result instance containing either the Address or an error.
     */
    suspend fun getCompleteAddressByCoordinates(latitude: Double, longitude: Double): Result<Address> {
        // The data source call runs on Dispatchers.IO so callers can invoke this from the main
        // thread. Its Result, whether success or error, is passed back unchanged.
        return withContext(Dispatchers.IO) {
            addressProvider.getCompleteAddressByCoordinates(latitude, longitude, null)
        }
    }
}
