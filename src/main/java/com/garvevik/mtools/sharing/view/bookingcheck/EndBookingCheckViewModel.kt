/*
 * Drives the end-of-booking check screen. startCheck stores the booking and the transition to
 * apply and builds the first check list. applyBookingTransition then asks the repository to apply
 * that transition. Results go out through LiveData: the updated booking on success, or on failure
 * a one-shot outside-service-area event, the check list with failures marked, or a one-shot
 * generic error. A loading flag is set around the request. startCheck must run first, because
 * booking and the transition are lateinit and reading them earlier throws.
 */
package com.garvevik.mtools.sharing.view.bookingcheck

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.util.extensions.NetworkErrorMapper
import com.garvevik.mtools.sharing.view.bookingcheck.model.CheckItem
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import timber.log.Timber

class EndBookingCheckViewModel(
    private val sharingRepository: SharingRepository
) : BaseViewModel() {

    companion object {
        private val TAG = LogUtils.getTag(EndBookingCheckViewModel::class)
    }

    private val checkItems = MutableLiveData<List<CheckItem>>()
    val checkItemsLiveData: LiveData<List<CheckItem>> get() = checkItems

    private val outsideServiceArea = MutableLiveData<ConsumableValue<Boolean>>()
    val outsideServiceAreaLiveData: LiveData<ConsumableValue<Boolean>> get() = outsideServiceArea

    private val _bookingLiveData = MutableLiveData<SharingBooking>()
    val bookingLiveData: LiveData<SharingBooking> get() = _bookingLiveData

    private val loading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> get() = loading

    private val errorEvent = MutableLiveData<ConsumableValue<Throwable>>()

    val errorLiveData: LiveData<ConsumableValue<Throwable>> get() = errorEvent

    private lateinit var booking: SharingBooking
    private lateinit var bookingUpdateTransitionEvent: BookingStatusTransitionEvent

    private var disposable: Disposable? = null

    fun applyBookingTransition() {
        viewModelScope.launch {
            loading.postValue(true)

            val result = sharingRepository.updateBookingStatus(booking.id, bookingUpdateTransitionEvent)
            when (result) {
                is Result.Success -> _bookingLiveData.postValue(result.data)
                is Result.Error -> {
                    Timber.tag(TAG).e(
                        result.exception,
                        "An error has occurred when applying transition: $bookingUpdateTransitionEvent to booking with id: ${booking.id} of status :${booking.status}"
                    )

                    applyFailedChecks(result.exception)
                }
            }

            loading.postValue(false)
        }
    }

    /**
     * Has three outcomes. If the error yields no check types, it is posted as a generic error. A
     * location failure posts only the outside-area event and leaves the list untouched. Any other
     * types mark the matching items invalid. For example, with DOOR_FAILED and RETURN_HELMET both
     * valid and types [DOOR_FAILED], only the door item becomes invalid.
     */
    private fun applyFailedChecks(
        error: Throwable
    ) {
        val types = NetworkErrorMapper.getVehicleCheckTypes(error)

        if (types != null) {
            if (types.contains(VehicleCheckType.VEHICLE_OUTSIDE_OF_SERVICE_AREA)) {
                outsideServiceArea.postValue(ConsumableValue(true))
            } else {
                // If no list has been set, the mapped failure is dropped without posting any
                // event.
                val items = checkItems.value ?: return

                checkItems.postValue(items.map {
                    if (types.contains(it.vehicleCheckType))
                        // Items not named in types keep their current flag, so failures marked
                        // earlier stay marked.
                        it.copy(isValid = false)
                    else it
                })
            }
        } else {
            errorEvent.postValue(ConsumableValue(error))
        }
    }

    fun startCheck(
        enabledChecks: List<VehicleCheckType>,
        failedChecks: List<VehicleCheckType>?,
        booking: SharingBooking,
        bookingUpdateTransitionEvent: BookingStatusTransitionEvent
    ) {
        this.booking = booking
        this.bookingUpdateTransitionEvent = bookingUpdateTransitionEvent
        // Uses setValue, so startCheck must be called on the main thread. A null failedChecks
        // leaves every enabled check valid. For example, enabled [DOOR_FAILED, KEYFOB_FAILED] with
        // failed [KEYFOB_FAILED] gives a valid door item and an invalid keyfob item.
        checkItems.value = enabledChecks.map {
            CheckItem(
                isValid = failedChecks?.contains(it) != true,
                vehicleCheckType = it
            )
        }
    }

    override fun onCleared() {
        super.onCleared()

        disposable?.dispose()
    }
}
