/*
 * Drives a map screen for a running sharing booking: it reads the user's location once per
 * request, pairs it with the booking into screen data, loads service areas, polls the booking and
 * applies pause or resume transitions. Location lookups run on the IO dispatcher, and results flow
 * back into LiveData that the fragment observes. The booking property is shared state that
 * initialize sets and that each poll or transition result replaces. Poll and transition updates
 * reuse the userLocation of the current screenData value. So initialize must be called first, and
 * a location must have been read, before those updates arrive.
 */
package com.garvevik.mtools.sharing.view.activebooking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.retryForResult
import com.garvevik.mtools.core.location.LocationProvider
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.map.businesslayer.model.Location as MapLocation
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import com.garvevik.mtools.sharing.businesslayer.getSharingZonesLiveData
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.businesslayer.model.formatBatteryAndRange
import com.garvevik.mtools.sharing.businesslayer.model.toLocation
import com.garvevik.mtools.sharing.businesslayer.model.toMapLocation
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.util.extensions.NetworkErrorMapper
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SharingActiveBookingMapViewModel constructor(
    private val sharingRepository: SharingRepository,
    private val locationProvider: LocationProvider,
    private val mToolsCoreInMemoryCache: InMemoryCache,
) : BaseViewModel() {

    companion object {
        private val TAG = LogUtils.getTag(SharingActiveBookingMapViewModel::class)
    }

    // Internal logic:
    private var initialized = false
    /**
     * Set only after a successful fetch, so a failed fetch is tried again on the next location
     * update.
     */
    private var serviceAreasFetched = false
    /**
     * Kept so startPricePolling can skip a second poller, and so transitions and onCleared can
     * cancel it.
     */
    private var pollJob: Job? = null

    // Internal states:
    private val _geoCheckResult = MutableLiveData<ConsumableValue<Boolean>>()
    private val _loading = MutableLiveData<Boolean>()
    private val _errors = MutableLiveData<ConsumableValue<Throwable>>()
    private val _vehicleCheckFailures =
        MutableLiveData<ConsumableValue<Pair<BookingStatusTransitionEvent, List<VehicleCheckType>>>>()
    private val screenData = MutableLiveData<ActiveBookingScreenData>()
    private val _serviceAreas = MutableLiveData<List<SharingServiceArea>>()
    private val bookingData = MutableLiveData<SharingBooking>()

    // Fragment states:
    val screenState: LiveData<ActiveBookingScreenData> = screenData
    val bookingState: LiveData<SharingBooking> = bookingData
    val errors: LiveData<ConsumableValue<Throwable>> = _errors
    val loading: LiveData<Boolean> = _loading
    val serviceAreas: LiveData<List<SharingServiceArea>> = _serviceAreas
    val vehicleCheckFailures: LiveData<ConsumableValue<Pair<BookingStatusTransitionEvent, List<VehicleCheckType>>>> =
        _vehicleCheckFailures
    val geoCheckResult: LiveData<ConsumableValue<Boolean>> = _geoCheckResult

    // Getters:
    lateinit var booking: SharingBooking
        private set

    /**
     * Looked up from the cache on every access; requireNotNull throws IllegalArgumentException if
     * the cache holds no zones LiveData.
     */
    val zonesDataUpdates: LiveData<ZonesDataUpdate>
        get() = requireNotNull(mToolsCoreInMemoryCache.getSharingZonesLiveData()) { "MTools Throw if null. " }

    /**
     * PROCESSING_PAYMENT counts as terminal along with PAID, CANCELLED and ENDED; poll results in
     * these states go to bookingState instead of screenState.
     */
    private fun isBookingTerminal(booking: SharingBooking): Boolean =
        booking.status == BookingStatus.PAID ||
            booking.status == BookingStatus.CANCELLED ||
            booking.status == BookingStatus.ENDED ||
            booking.status == BookingStatus.PROCESSING_PAYMENT

    private fun onInitialUserLocationAvailable(
        initialLocation: Location
    ) {
        Timber.tag(TAG).d("onInitialUserLocationAvailable")
        // setValue runs synchronously on the main thread, so screenData.value is non-null before
        // startPricePolling is called right after this in the initialize callback.
        screenData.value = ActiveBookingScreenData(
            userLocation = initialLocation.toMapLocation(),
            screenData = booking.toScreenData(),
            booking,
            trigger = ScreenUpdateTrigger.INITIAL_USER_LOCATION_READ
        )
        fetchServiceAreas()
    }

    private fun refreshUserLocationInternal(
        onLocation: (Location) -> Unit,
    ) {
        // The launch runs on viewModelScope's main dispatcher, so onLocation can use setValue;
        // only the lookup itself moves to IO.
        viewModelScope.launch {
            _loading.postValue(true)

            val result = withContext(Dispatchers.IO) {
                // The lookup is wrapped in retryForResult with a count of 3; only the single
                // Result it returns is handled below.
                retryForResult(3) {
                    locationProvider.getLocation()
                }
            }
            // On error the callback is skipped, so through initialize neither screen data nor
            // polling gets set up. A later observeUserLocation sets screen data but does not start
            // polling.
            when (result) {
                is Result.Success -> onLocation(result.data.toLocation())
                is Result.Error -> _errors.postValue(ConsumableValue(result.exception))
            }
            // Cleared after both branches, so the spinner ends on success and on error.
            _loading.postValue(false)
        }
    }

    private fun startPricePolling(bookingId: String) {
        // Makes repeated calls harmless, for example a restart after a transition while a poller
        // is still active.
        if (pollJob?.isActive == true) {
            return
        }
        // The returned Job is stored in pollJob; it belongs to viewModelScope and ends with it.
        pollJob = sharingRepository.launchBookingFetch(
            viewModelScope,
            bookingId,
            60000L,
        ) { result ->
            when (result) {
                is Result.Success -> {
                    val newBooking = result.data
                    // The property is replaced even for a terminal booking, so later transitions
                    // act on the newest data.
                    booking = newBooking
                    if (isBookingTerminal(newBooking)) {
                        // A terminal booking leaves screenState at its last non-terminal value.
                        bookingData.postValue(newBooking)
                    } else {
                        // userLocation is carried over from the current screen data, since a poll
                        // brings no new location.
                        screenData.postValue(
                            ActiveBookingScreenData(
                                userLocation = requireNotNull(screenData.value) { "MTools Throw if null. " }.userLocation,
                                screenData = newBooking.toScreenData(),
                                newBooking,
                                trigger = ScreenUpdateTrigger.PRICE_UPDATE
                            )
                        )
                    }
                }

                is Result.Error -> {
                    // Errors are only logged; nothing in this branch cancels the poller.
                    Timber.tag(TAG).e(
                        result.exception,
                        "Got an error while pooling the active booking for price updates"
                    )
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the vehicle has no location. A missing price or
     * discounted value yields a null bookingPrice through the safe calls.
     */
    private fun SharingBooking.toScreenData(): ActiveSharingBookingUiM {
        val vehicleLocation = requireNotNull(vehicle.location) { "MTools Throw if null. " }
        return ActiveSharingBookingUiM(
            vehicleLocation = vehicleLocation.toMapLocation(),
            vehicleImageUrl = vehicle.imageUrl,
            vehicleName = vehicle.name,
            vehicleFuelAndRange = vehicle.formatBatteryAndRange(),
            bookingStatus = status,
            bookingPrice = price?.discounted?.formatPrice(),
        )
    }

    /**
     * Only the first call has any effect; a later call with a different booking is ignored because
     * initialized is already true.
     */
    fun initialize(booking: SharingBooking) {
        if (initialized) {
            return
        }
        initialized = true
        this.booking = booking
        Timber.tag(TAG).d("init")

        refreshUserLocationInternal { initialLocation ->
            onInitialUserLocationAvailable(initialLocation)
            // Here, booking is the initialize parameter, not the property.
            startPricePolling(bookingId = booking.id)
        }
    }

    /**
     * Each call does one lookup, not continuous tracking, and rebuilds the screen data from the
     * current booking property.
     */
    fun observeUserLocation() {
        refreshUserLocationInternal { currentLocation ->
            screenData.value = ActiveBookingScreenData(
                userLocation = currentLocation.toMapLocation(),
                screenData = booking.toScreenData(),
                booking,
                trigger = ScreenUpdateTrigger.USER_LOCATION_UPDATE
            )
            fetchServiceAreas()
        }
    }

    private fun fetchServiceAreas() {
        // The flag is set only inside the coroutine on success, so calls made before the first
        // fetch completes can each launch a request.
        if (serviceAreasFetched) {
            return
        }
        viewModelScope.launch {
            when (val result = sharingRepository.listServiceAreas()) {
                is Result.Success -> {
                    Timber.tag(TAG).d("Got service area!")
                    serviceAreasFetched = true
                    _serviceAreas.postValue(result.data)
                }
                is Result.Error -> {
                    Timber.tag(TAG).e(result.exception, "An error has occurred while fetching the service area.")
                }
            }
        }
    }

    fun performVehicleGeoLocationCheck() {
        viewModelScope.launch {
            when (
                val result = sharingRepository.performVehicleGeoLocationCheck(
                    booking.id,
                    booking.vehicle.id.orEmpty()
                )
            ) {
                is Result.Success -> _geoCheckResult.postValue(ConsumableValue(result.data))
                is Result.Error -> _errors.postValue(ConsumableValue(result.exception))
            }
        }
    }

    /**
     * Inside this method, booking means the parameter. The request id and both polling restarts
     * use the parameter's id, not updatedBooking's.
     */
    private fun applyBookingTransition(booking: SharingBooking, transitionEvent: BookingStatusTransitionEvent) {
        // Polling stops first so a poll result cannot overwrite the booking while the transition
        // request is in flight. It is restarted once the transition request succeeds or fails.
        pollJob?.cancel()
        viewModelScope.launch {
            _loading.postValue(true)
            when (val result = sharingRepository.updateBookingStatus(booking.id, transitionEvent)) {
                is Result.Success -> {
                    val updatedBooking = result.data
                    // Qualified because the parameter shadows the property.
                    this@SharingActiveBookingMapViewModel.booking = updatedBooking
                    screenData.postValue(
                        ActiveBookingScreenData(
                            userLocation = requireNotNull(screenData.value) { "MTools Throw if null. " }.userLocation,
                            screenData = updatedBooking.toScreenData(),
                            updatedBooking,
                            trigger = ScreenUpdateTrigger.STATUS_TRANSITION
                        )
                    )
                    // Restart price polling.
                    startPricePolling(bookingId = booking.id)
                }
                is Result.Error -> {
                    Timber.tag(TAG).e(
                        result.exception,
                        "Got an error while applying the transition $transitionEvent to booking: $booking"
                    )
                    // Restart price polling.
                    startPricePolling(bookingId = booking.id)
                    // A null list means the error is not a vehicle check failure and goes to
                    // errors. Otherwise, for example [VEHICLE_OUTSIDE_OF_SERVICE_AREA, another
                    // type], the outside-area entry wins: it is reported as a failed geo check and
                    // the remaining types are dropped.
                    when (val vehicleCheckTypes: List<VehicleCheckType>? = NetworkErrorMapper.getVehicleCheckTypes(result.exception)) {
                        null -> _errors.postValue(ConsumableValue(result.exception))
                        else -> {
                            if (vehicleCheckTypes.contains(VehicleCheckType.VEHICLE_OUTSIDE_OF_SERVICE_AREA)) {
                                _geoCheckResult.postValue(ConsumableValue(false))
                            } else {
                                _vehicleCheckFailures.postValue(ConsumableValue(transitionEvent to vehicleCheckTypes))
                            }
                        }
                    }
                }
            }
            // Runs after either branch has posted its results.
            _loading.postValue(false)
        }
    }

    fun pauseBooking(booking: SharingBooking) {
        applyBookingTransition(booking, BookingStatusTransitionEvent.PAUSE)
    }

    fun resumeBooking(booking: SharingBooking) {
        applyBookingTransition(booking, BookingStatusTransitionEvent.RESUME)
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled by the base class as well; this cancel also clears pollJob's
        // active state right away.
        pollJob?.cancel()
    }

    /**
     * Bundles location, display data and the raw booking; trigger lets the observer tell which
     * path produced the update.
     */
    data class ActiveBookingScreenData(
        val userLocation: MapLocation,
        val screenData: ActiveSharingBookingUiM,
        val booking: SharingBooking,
        val trigger: ScreenUpdateTrigger,
    )

    /**
     * The text fields are nullable because the vehicle fields and the formatted price can be
     * absent.
     */
    data class ActiveSharingBookingUiM(
        val vehicleLocation: MapLocation,
        val vehicleImageUrl: String?,
        val vehicleName: String?,
        val vehicleFuelAndRange: String?,
        val bookingStatus: BookingStatus,
        val bookingPrice: String?,
    )

    /**
     * Each value is set by one path: INITIAL_USER_LOCATION_READ by the first location read,
     * USER_LOCATION_UPDATE by observeUserLocation, PRICE_UPDATE by polling and STATUS_TRANSITION
     * by a successful pause or resume.
     */
    enum class ScreenUpdateTrigger {
        INITIAL_USER_LOCATION_READ,
        USER_LOCATION_UPDATE,
        PRICE_UPDATE,
        STATUS_TRANSITION,
    }
}
