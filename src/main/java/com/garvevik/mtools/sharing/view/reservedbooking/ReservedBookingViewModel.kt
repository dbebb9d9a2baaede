/*
 * Drives the screen for a reserved shared vehicle. initialize stores the booking, converts its
 * expiry to the monotonic clock and fetches the user's location, then publishes a first UI state,
 * starts a once-per-second expiry timer and loads service areas. Each published state pairs the
 * latest user location with booking details from bookingInfo and a trigger naming its cause. The
 * timer reuses the last published location and, on expiry, emits a loading event and stops.
 * Location, cancellation and service-area work run as viewModelScope coroutines that report
 * through LiveData.
 */
package com.garvevik.mtools.sharing.view.reservedbooking

import android.os.SystemClock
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
import com.garvevik.mtools.sharing.businesslayer.getSharingZonesLiveData
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.businesslayer.model.toLocation
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ReservedBookingViewModel(
    private val sharingRepository: SharingRepository,
    private val locationProvider: LocationProvider,
    private val mToolsCoreInMemoryCache: InMemoryCache
) : BaseViewModel() {

    /**
     * Snapshot posted to uiState; the timer reads its location back so it can republish without
     * fetching a new location.
     */
    data class UserLocationAndBookingPair(
        val location: Location,
        val booking: ReservedSharingBookingUiM,
        val trigger: UpdateTrigger
    )

    /**
     * publishState only adds a debug log for TIMER_TICK; otherwise the trigger is passed to
     * observers unchanged.
     */
    enum class UpdateTrigger {
        INITIAL_DATA_AVAILABLE,
        USER_LOCATION_UPDATE,
        TIMER_TICK
    }

    data class ReservedSharingBookingUiM(
        val vehicleLocation: com.garvevik.mtools.map.businesslayer.model.Location,
        val vehicleImageUrl: String?,
        val amountOfMinutesUntilExpiry: String?,
        val vehicleHelmetSize: String?,
        val vehicleFuelLevelAndMileage: String?
    )

    /**
     * Guards initialize so that only the first call takes effect.
     */
    private var bookingSet: Boolean = false
    /**
     * Set only after a successful load, so a failed fetch is tried again on the next
     * refreshUserLocation.
     */
    private var serviceAreasLoaded: Boolean = false
    private lateinit var booking: SharingBooking

    private val serviceAreas = MutableLiveData<List<SharingServiceArea>>()
    private val loadingEvents = MutableLiveData<ConsumableValue<Boolean>>()
    private val loading = MutableLiveData<Boolean>()
    private val bookingResult = MutableLiveData<ConsumableValue<SharingBooking>>()
    private val errors = MutableLiveData<ConsumableValue<Throwable>>()
    private val uiState = MutableLiveData<UserLocationAndBookingPair>()
    private var expiryJob: Job? = null
    /**
     * Expiry in SystemClock.elapsedRealtime milliseconds; it stays -1 until initialize runs.
     */
    private var reservationExpiresAt = -1L

    @Suppress("unused")
    val uiStateData: LiveData<UserLocationAndBookingPair> = uiState
    val errorData: LiveData<ConsumableValue<Throwable>> = errors
    val loadingData: LiveData<Boolean> = loading
    val loadingEventData: LiveData<ConsumableValue<Boolean>> = loadingEvents
    val serviceAreasData: LiveData<List<SharingServiceArea>> = serviceAreas
    val bookingResultData: LiveData<ConsumableValue<SharingBooking>> = bookingResult
    /**
     * Looked up on every access; requireNotNull throws IllegalArgumentException when the cache
     * holds no zones LiveData.
     */
    val zonesDataUpdate: LiveData<ZonesDataUpdate>
        get() = requireNotNull(mToolsCoreInMemoryCache.getSharingZonesLiveData()) { "MTools Throw if null. " }

    fun initialize(booking: SharingBooking) {
        // Later calls return here even with a different booking, so the stored booking and the
        // timer are fixed by the first call.
        if (bookingSet) {
            return
        }

        bookingSet = true
        this.booking = booking

        val currentTimeMillis = System.currentTimeMillis()
        // Example: expiry at wall time 1,000,000, now 940,000 and elapsedRealtime 5,000 give
        // 65,000, which is 60 s ahead on a clock that wall-clock changes don't move. A null expiry
        // throws here.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Convert the wall-clock expiry time to the elapsedRealtime time base.
        reservationExpiresAt = requireNotNull(booking.reservationExpiresAt) { "MTools Throw if null. " }.time - currentTimeMillis + elapsedRealtime

        Timber.tag(TAG).d("ReservedBookingViewModel: reservationExpiresAt: $reservationExpiresAt, booking.reservationExpiresAt.throwIfNull().time: ${requireNotNull(booking.reservationExpiresAt) { "MTools Throw if null. " }.time}, currentTimeMillis: $currentTimeMillis, elapsedRealtime: $elapsedRealtime")

        Timber.tag(TAG).d("init")
        // The timer and the service-area load start only after the first location arrives; if that
        // fetch fails, neither starts and only an error is posted.
        refreshUserLocationInternal { location ->
            Timber.tag(TAG).d("got INITIAL user location, setting it on the appropriate live data")
            publishState(location, booking, UpdateTrigger.INITIAL_DATA_AVAILABLE)
            startExpiryDetectionTimer(booking)
            fetchServiceAreas()
        }
    }

    // Explicitly require the location of the user, thereby refreshing this value in the bookings data.
    fun refreshUserLocation() {
        Timber.tag(TAG).d("refreshUserLocation")
        refreshUserLocationInternal { location ->
            Timber.tag(TAG).d("got user location, setting it on the appropriate live data")
            publishState(location, booking, UpdateTrigger.USER_LOCATION_UPDATE)
        }
        // Runs right away, alongside the location fetch, and does nothing once areas have loaded.
        fetchServiceAreas()
    }

    override fun onCleared() {
        super.onCleared()
        expiryJob?.cancel()
    }

    /**
     * Needs initialize to have run, since booking is lateinit. Success posts the updated booking
     * to bookingResult, and failure posts the exception to errors.
     */
    fun cancelVehicleReservation() {
        viewModelScope.launch {
            when (val result = sharingRepository.updateBookingStatus(booking.id, BookingStatusTransitionEvent.CANCEL)) {
                is Result.Success -> bookingResult.postValue(ConsumableValue(result.data))
                is Result.Error -> errors.postValue(ConsumableValue(result.exception))
            }
        }
    }

    private fun refreshUserLocationInternal(onLocation: (Location) -> Unit) {
        viewModelScope.launch {
            // loading goes true before the fetch and false after it on both success and error. The
            // fetch runs on Dispatchers.IO, while onLocation runs back in the viewModelScope
            // context.
            loading.postValue(true)
            when (val result = withContext(Dispatchers.IO) { retryForResult(3) { locationProvider.getLocation() } }) {
                is Result.Success -> onLocation(result.data.toLocation())
                is Result.Error -> {
                    Timber.tag(TAG).e(result.exception, "refreshUserLocation: error")
                    errors.postValue(ConsumableValue(result.exception))
                }
            }
            loading.postValue(false)
        }
    }

    private fun publishState(location: Location, booking: SharingBooking, trigger: UpdateTrigger) {
        // Passes the current reservationExpiresAt to bookingInfo on every call, including timer
        // ticks.
        UserLocationAndBookingPair(location, bookingInfo(booking, reservationExpiresAt), trigger).also {
            if (trigger == UpdateTrigger.TIMER_TICK) {
                Timber.tag(TAG).d("ReservedBookingViewModel: update timer: $it")
            }
            uiState.postValue(it)
        }
    }

    private fun startExpiryDetectionTimer(booking: SharingBooking) {
        Timber.tag(TAG).d("startExpiryDetectionTimer for booking: $booking")
        expiryJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                while (true) {
                    // Checked before each tick. Cancellation or reaching the expiry time ends the
                    // loop and posts a loading event; an expiry of 65,000 ends it on the first
                    // check at or after elapsedRealtime 65,000.
                    if (!isActive || reservationExpiresAt <= SystemClock.elapsedRealtime()) {
                        expiryJob?.cancel()
                        Timber.tag(TAG).d("timer, expired reservation for booking: $booking. reservationExpiresAt: $reservationExpiresAt, systemClock: ${SystemClock.elapsedRealtime()}")
                        loadingEvents.postValue(ConsumableValue(true))
                        break
                    }

                    // Reuse the last published user location on each tick.
                    withContext(Dispatchers.Main) {
                        // LiveData.value is read on the main thread. The timer starts only after
                        // the initial publishState, which posts the state this read relies on.
                        requireNotNull(uiState.value) { "MTools Throw if null. " }
                            .let { publishState(it.location, booking, UpdateTrigger.TIMER_TICK) }
                    }

                    // One-second gap between ticks; delay also lets cancellation interrupt the
                    // wait.
                    delay(1000L)
                }
            }
        }
    }

    private fun fetchServiceAreas() {
        if (serviceAreasLoaded) {
            return
        }

        viewModelScope.launch {
            when (val result = sharingRepository.listServiceAreas()) {
                is Result.Success -> {
                    Timber.tag(TAG).d("Got service area!")
                    serviceAreasLoaded = true
                    serviceAreas.postValue(result.data)
                }
                is Result.Error -> {
                    Timber.tag(TAG).e(result.exception, "An error has occurred while fetching the service area.")
                }
            }
        }
    }

    companion object {
        /**
         * Tag used for every log call in this class.
         */
        private val TAG = LogUtils.getTag(ReservedBookingViewModel::class)
    }
}
