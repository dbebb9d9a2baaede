/*
 * Loads one sharing booking for a details screen and exposes it, a loading flag and any error as
 * LiveData. loadBooking runs in viewModelScope: it sets loading, fetches the booking, then looks
 * up a full address for the pickup and then for the dropoff coordinates, and posts the booking
 * with both addresses. A failed booking fetch posts its exception to error instead. Loading is set
 * back to false once the fetch result has been handled.
 */
package com.garvevik.mtools.sharing.view.booking.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.model.getOrNull
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.map.businesslayer.model.Address
import com.garvevik.mtools.map.businesslayer.repository.AddressRepository
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import kotlinx.coroutines.launch
import timber.log.Timber

class BookingDetailsViewModel(
    private val sharingRepository: SharingRepository,
    private val addressRepository: AddressRepository
) : BaseViewModel() {

    companion object {

        private val TAG = LogUtils.getTag(BookingDetailsViewModel::class)

    }

    private val bookingLiveData: MutableLiveData<BookingLoadResult> = MutableLiveData()

    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val errorLiveData: MutableLiveData<Throwable> = MutableLiveData()

    /**
     * Read-only views of the private mutable LiveData above, so only this view model can post
     * values.
     */
    val booking: LiveData<BookingLoadResult> = bookingLiveData

    val error: LiveData<Throwable> = errorLiveData

    val loading: LiveData<Boolean> = loadingLiveData

    fun loadBooking(bookingId: String) {
        viewModelScope.launch {
            // postValue may be called from any thread, so the posts don't depend on the
            // coroutine's dispatcher.
            loadingLiveData.postValue(true)
            when (val result = sharingRepository.fetchBooking(bookingId)) {
                is Result.Success -> {
                    val booking = result.data

                    // Pickup and dropoff addresses are resolved one after the other
                    val pickupCoordinates = booking.pickupLocation
                    val pickupAddress = if (pickupCoordinates == null) {
                        // With no coordinates there is no lookup, and the address is simply null.
                        AddressResult.PickupAddressResult(null)
                    } else {
                        // getOrNull gives an address or null; the booking is posted either way, so
                        // a missing address doesn't stop the screen from loading.
                        val address = addressRepository.getCompleteAddressByCoordinates(
                            pickupCoordinates.latitude,
                            pickupCoordinates.longitude
                        ).getOrNull()
                        AddressResult.PickupAddressResult(address)
                    }

                    val dropoffCoordinates = booking.dropoffLocation
                    val dropoffAddress = if (dropoffCoordinates == null) {
                        AddressResult.DropoffAddressResult(null)
                    } else {
                        val address = addressRepository.getCompleteAddressByCoordinates(
                            dropoffCoordinates.latitude,
                            dropoffCoordinates.longitude
                        ).getOrNull()
                        AddressResult.DropoffAddressResult(address)
                    }

                    bookingLiveData.postValue(
                        BookingLoadResult(
                            booking = booking,
                            pickupAddress = pickupAddress.address,
                            dropoffAddress = dropoffAddress.address
                        )
                    )
                }
                is Result.Error -> {
                    // Logged at debug level under this class's tag before being passed to
                    // observers.
                    Timber.tag(TAG).d(result.exception)
                    errorLiveData.postValue(result.exception)
                }
                else -> Unit
            }
            // Reached after either branch, so the loading flag is cleared on success and on error
            // alike.
            loadingLiveData.postValue(false)
        }
    }

    /**
     * Pickup and dropoff results are wrapped in separate types; only their address is read when
     * building BookingLoadResult.
     */
    private sealed class AddressResult {

        data class PickupAddressResult(val address: Address?) : AddressResult()

        data class DropoffAddressResult(val address: Address?) : AddressResult()

    }

    /**
     * The value posted to booking; an address is null when the booking has no such location or the
     * lookup gave none.
     */
    data class BookingLoadResult(
        val booking: SharingBooking,
        val pickupAddress: Address?,
        val dropoffAddress: Address?
    )

}
