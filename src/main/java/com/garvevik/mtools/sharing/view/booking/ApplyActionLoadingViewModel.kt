/*
 * Runs booking actions and user-configuration fetches in viewModelScope and reports each outcome
 * later on one of three LiveData streams. performAction dispatches on the ActionData type. The
 * booking path picks a repository call, then routes its Result to actionResult, driverLicenseError
 * or actionError. Every emission is wrapped in ConsumableValue and sent with postValue from inside
 * the coroutine.
 */
package com.garvevik.mtools.sharing.view.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.MediaRepository
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.DocumentValidationError
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.util.extensions.getDocumentValidationErrors
import com.garvevik.mtools.sharing.view.booking.model.ActionData
import com.garvevik.mtools.sharing.view.booking.model.ApplyActionResult
import kotlinx.coroutines.launch
import timber.log.Timber

class ApplyActionLoadingViewModel(
    private val sharingRepository: SharingRepository,
    private val paymentRepository: PaymentRepository,
    private val mediaRepository: MediaRepository
) : BaseViewModel() {

    companion object {
        val TAG: String = ApplyActionLoadingViewModel::class.java.simpleName
    }

    /**
     * The writable streams stay private, and observers only get the read-only LiveData views
     * declared below.
     */
    private val mutableActionResult = MutableLiveData<ConsumableValue<ApplyActionResult>>()
    private val mutableActionError = MutableLiveData<ConsumableValue<ActionError>>()
    private val mutableDriverLicenseError = MutableLiveData<ConsumableValue<Boolean>>()

    val actionError: LiveData<ConsumableValue<ActionError>> = mutableActionError
    val actionResult: LiveData<ConsumableValue<ApplyActionResult>> = mutableActionResult
    val driverLicenseError: LiveData<ConsumableValue<Boolean>> = mutableDriverLicenseError

    /**
     * Returns at once, and the outcome arrives later on a stream. FetchUserConfig is matched by
     * equality rather than by type, and that same object is passed on so it can travel with any
     * error.
     */
    fun performAction(actionData: ActionData) {
        when (actionData) {
            is ActionData.BookingActionData -> consumeBookingAction(actionData)
            ActionData.FetchUserConfig -> refreshUserConfig(ActionData.FetchUserConfig)
        }
    }

    private fun consumeBookingAction(data: ActionData.BookingActionData) {
        viewModelScope.launch {
            // Each branch yields a repository Result. The original data is kept so that both
            // success and error can be paired with the action that produced them.
            val result = when (data) {
                is ActionData.BookingActionData.CreateBooking -> {
                    sharingRepository.createBooking(data.createBookingData)
                }
                is ActionData.BookingActionData.StartReservedBooking -> {
                    // requireNotNull throws inside the coroutine before the request is made, so a
                    // reserved booking whose vehicle has no sku reaches none of the streams.
                    sharingRepository.startReservedBooking(
                        data.reservedBooking.id,
                        requireNotNull(data.reservedBooking.vehicle.sku) {
                            "MTools Throw if null. "
                        }
                    )
                }
                is ActionData.BookingActionData.EndBooking -> {
                    // Ending a booking is sent as a COMPLETE status transition on the booking's id
                    // rather than as its own request.
                    sharingRepository.updateBookingStatus(data.booking.id, BookingStatusTransitionEvent.COMPLETE)
                }
            }

            when (result) {
                is Result.Success -> {
                    // Pairing the response with the originating action lets an observer tell which
                    // of the three booking actions finished.
                    val bookingResult = ApplyActionResult.BookingActionResult(result.data, data)
                    Timber.tag(TAG).d("consumeBookingAction, done! Result:" + bookingResult)
                    mutableActionResult.postValue(ConsumableValue(bookingResult))
                }
                is Result.Error -> {
                    val e = result.exception;
                    Timber.tag(TAG).e(e, "consumeBookingAction, error!");
                    // A driver-licence rejection posts true on its own stream and never reaches
                    // actionError, so it needs its own observer.
                    if (isInvalidDriverLicense(e)) {
                        mutableDriverLicenseError.postValue(ConsumableValue(true))
                    } else {
                        mutableActionError.postValue(ConsumableValue(ActionError(e, data)));
                    }
                }
            }
        }
    }

    /**
     * Unlike the booking path, errors here are not checked for driver-licence problems, and every
     * failure goes to actionError.
     */
    private fun refreshUserConfig(config: ActionData.FetchUserConfig) {
        viewModelScope.launch {
            val result = sharingRepository.getUserConfiguration()
            when (result) {
                is Result.Success -> {
                    mutableActionResult.postValue(ConsumableValue(ApplyActionResult.FetchUserConfigResult(result.data)))
                }
                is Result.Error -> {
                    mutableActionError.postValue(ConsumableValue(ActionError(result.exception, config)))
                }
            }
        }
    }

    private fun isInvalidDriverLicense(e: Throwable): Boolean {
        // Gives true only when a network exception's extracted document validation errors include
        // INVALID_DRIVER_LICENSE. A null error list, or any other exception type, gives false.
        return if (e is MToolsNetworkException) {
            e.getDocumentValidationErrors()
                ?.contains(DocumentValidationError.INVALID_DRIVER_LICENSE) ?: false
        } else {
            false
        }
    }

    /**
     * Holds the failing action beside the exception, so an observer of actionError can tell which
     * request failed.
     */
    data class ActionError(val error: Throwable, val action: ActionData)
}
