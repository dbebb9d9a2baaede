/*
 * Drives a screen where the user picks a shared vehicle and starts a booking for it. State reaches
 * the UI only through read-only LiveData views over private mutable holders. init loads
 * announcements, vehicles and the user's location at the same time, and whichever of vehicles or
 * location arrives second triggers the search for the nearest vehicle. A booking runs
 * checkPaymentMethodDetailsRequired, then submitDeviceData for PayPal or goes straight on, then
 * one branch per payment type: SEPA posts at once, PayPal after a Braintree pre-auth, and Card
 * after a Stripe pre-auth that comes back through consumeStripePaymentIntent. All of these flows
 * share one loading flag and one error stream.
 */
package com.garvevik.mtools.sharing.view.createbooking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.model.getOrNull
import com.garvevik.mtools.core.businesslayer.repository.retryForResult
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.isTransientNetworkError
import com.garvevik.mtools.core.location.LocationProvider
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.extensions.getActiveVoucher
import com.garvevik.mtools.sharing.businesslayer.getSharingZonesLiveData
import com.garvevik.mtools.sharing.businesslayer.model.Announcement
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingPaymentMethodData
import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.businesslayer.model.StripePreAuth
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.businesslayer.model.toLocation
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.getServiceAreaConfigLiveData
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * ViewModel for handling the logic of the Create Booking screen.
 */
class CreateBookingViewModel(
    private val sharingRepository: SharingRepository,
    private val locationProvider: LocationProvider,
    private val paymentRepository: PaymentRepository,
    private val mToolsCoreInMemoryCache: InMemoryCache,
) : BaseViewModel() {

    /**
     * Guards init so that it runs once per ViewModel instance; a screen that calls init again
     * after recreation does not reload anything.
     */
    private var initialized = false
    /**
     * Set only when the service-area fetch succeeds, so a failed fetch is tried again on the next
     * call to fetchServiceAreas.
     */
    private var serviceAreaLoaded = false
    /**
     * Built by startPreAuthWithStripe and kept until consumeStripePaymentIntent sees
     * RequiresCapture and posts it as the booking; nothing here clears it afterwards.
     */
    private var pendingBookingData: CreateSharingBookingData? = null
    /**
     * Filled from the cached preferred payment method in checkPaymentMethodDetailsRequired;
     * bookVehicleWithPayment branches on its subtype, and null leads to a NoPaymentMethod error.
     */
    private var selectedPaymentDetails: PaymentMethodDetails? = null
    /**
     * Holds the requested action while the UI collects PayPal device data; submitDeviceData runs
     * it and then sets this back to null.
     */
    private var pendingAction: BookingAction? = null

    private val announcementsLiveData = MutableLiveData<List<Announcement>>()

    private val serviceAreasLiveData = MutableLiveData<List<SharingServiceArea>>()

    /**
     * Written by every asynchronous flow in this class with no counting, so when flows overlap,
     * whichever posts last decides what the UI shows.
     */
    private val _loadingLiveData = MutableLiveData<Boolean>()

    private val vehiclesLiveData = MutableLiveData<List<Vehicle>>()

    private val _errorLiveData = MutableLiveData<ConsumableValue<BookingError>>()

    /**
     * The current selection, kept together with the location that was known when it was chosen;
     * refreshVehicles and refreshLocationAndVehicles read it back to keep or update the choice.
     */
    private val selectedVehicleLiveData = MutableLiveData<UserLocationAndVehiclePair>()

    /**
     * The latest location that was found; it is set before any location callback runs, so
     * findClosestVehicle callers and onCurrentScooterSelected can read it.
     */
    private val userLocationLiveData = MutableLiveData<Location>()

    /**
     * Set only in onInitialUserLocationAvailable; refreshLocationAndVehicles treats null as
     * meaning no location has ever been found.
     */
    private val userLocationResultLiveData = MutableLiveData<ConsumableValue<Location>>()

    private val bookingLiveData = MutableLiveData<ConsumableValue<CreateSharingBookingData>>()

    // used as part of the Pre-auth
    private val _stripePreAuthLiveData = MutableLiveData<ConsumableValue<StripePreAuth>>()

    /**
     * Posted with true once the vehicle fetch started by init succeeds.
     */
    private val _paymentDetailsRequiredLiveData = MutableLiveData<ConsumableValue<Boolean>>()

    /**
     * Posted with true only when the preferred method is PayPal; the UI is then expected to
     * collect device data and call submitDeviceData.
     */
    private val paymentDetailsReadyLiveData = MutableLiveData<ConsumableValue<Boolean>>()

    val selectedVehicle: LiveData<UserLocationAndVehiclePair> = selectedVehicleLiveData

    val announcements: LiveData<List<Announcement>> = announcementsLiveData

    val serviceAreas: LiveData<List<SharingServiceArea>> = serviceAreasLiveData

    val loading: LiveData<Boolean> = _loadingLiveData

    val vehicles: LiveData<List<Vehicle>> = vehiclesLiveData

    val errorState: LiveData<ConsumableValue<BookingError>> = _errorLiveData

    val userLocation: LiveData<Location> = userLocationLiveData

    val userLocationResult: LiveData<ConsumableValue<Location>> = userLocationResultLiveData

    val bookingResult: LiveData<ConsumableValue<CreateSharingBookingData>> = bookingLiveData

    val stripePreAuthState: LiveData<ConsumableValue<StripePreAuth>> = _stripePreAuthLiveData

    val paymentDetailsRequired: LiveData<ConsumableValue<Boolean>> = _paymentDetailsRequiredLiveData

    val paymentDetailsReadyState: LiveData<ConsumableValue<Boolean>> = paymentDetailsReadyLiveData

    /**
     * Null when the cache offers no service-area config LiveData; otherwise follows that config,
     * and a null config maps to false.
     */
    val voucherEnabled: LiveData<Boolean>? = mToolsCoreInMemoryCache.getServiceAreaConfigLiveData()?.map {
        it?.hasVouchers ?: false
    }

    /**
     * Pair of the last known user location and the selected vehicle.
     */
    data class UserLocationAndVehiclePair(
        val location: Location,
        val vehicle: Vehicle
    )

    /**
     * Errors posted to errorState; each carries the underlying throwable, and NoPaymentMethod has
     * none by default.
     */
    sealed class BookingError(val cause: Throwable?) {
        class GenericFailure(cause: Throwable?) : BookingError(cause)
        class NetworkFailure(cause: Throwable?) : BookingError(cause)

        class NoPaymentMethod(cause: Throwable? = null) : BookingError(cause)

        class PaypalFailure(cause: Throwable?) : BookingError(cause)

        class LocationFailure(cause: Throwable?) : BookingError(cause)

        /**
         * retryable is true only when no vehicle list had loaded before the failure, as set in
         * refreshVehiclesInternal.
         */
        class VehiclesFailure(val retryable: Boolean, cause: Throwable?) : BookingError(cause)
    }

    /**
     * A plain booking, with reserve false, of the given vehicle.
     */
    private fun bookVehicle(vehicle: Vehicle, deviceData: String?) {
        bookVehicleWithPayment(vehicle, reserve = false, deviceData)
    }

    /**
     * Picks the booking path from the selected payment method. Only the SEPA and fallback branches
     * post a result synchronously; Card and PayPal launch coroutines that post later.
     */
    private fun bookVehicleWithPayment(vehicle: Vehicle, reserve: Boolean, deviceData: String?) {
        when (val details = selectedPaymentDetails) {
            is PaymentMethodDetails.Card -> {
                Timber.tag(TAG).d("bookVehicle: Card payment method, need to pre-auth with stripe")
                // Loading stays on after this: on success the Stripe flow turns it off only when
                // the UI reports back through consumeStripePaymentIntent, onStripePaymentCancelled
                // or onStripePaymentFailure.
                startPreAuthWithStripe(details, vehicle, reserve)
            }

            is PaymentMethodDetails.Sepa -> {
                Timber.tag(TAG).d("bookVehicle: SEPA payment method, nothing to do, just create the booking!")
                // SEPA needs no pre-authorisation here, so the booking data is posted at once with
                // the method id and type as PostAuthPaymentMethod; the voucher is the cached
                // active voucher's code, or null when there is none.
                _loadingLiveData.postValue(false)
                val voucherCode = mToolsCoreInMemoryCache.getActiveVoucher()?.voucher?.code
                bookingLiveData.postValue(
                    ConsumableValue(
                        CreateSharingBookingData(
                            vehicle = vehicle,
                            reserve = reserve,
                            voucher = voucherCode,
                            paymentDetails = CreateSharingBookingPaymentMethodData.PostAuthPaymentMethod(
                                stripePaymentMethodId = details.id,
                                paymentMethod = details.type
                            ),
                        )
                    )
                )
            }

            is PaymentMethodDetails.Paypal -> {
                // PayPal cannot go ahead without device data; when it is null, requireNotNull
                // throws IllegalArgumentException. Device data arrives through submitDeviceData.
                requireNotNull(deviceData) {
                    "MTools Throw if null. "
                }
                startPaypalPreAuth(details, vehicle, reserve, deviceData)
            }

            else -> {
                // Reached when selectedPaymentDetails is null or of a subtype not handled above.
                _loadingLiveData.postValue(false)
                _errorLiveData.postValue(
                    ConsumableValue(
                        BookingError.NoPaymentMethod()
                    )
                )
            }
        }
    }

    /**
     * Book does a non-reserving booking of the vehicle it carries; NoAction instead books the
     * currently selected vehicle with reserve true, through retryPendingAction.
     */
    private fun executeAction(pendingAction: BookingAction, deviceData: String?) {
        when (pendingAction) {
            is BookingAction.Book -> bookVehicle(pendingAction.vehicle, deviceData)
            is BookingAction.NoAction -> retryPendingAction(deviceData)
        }
    }

    /**
     * When the fetch fails and getOrNull gives null, an empty list is posted, so earlier
     * announcements are replaced rather than kept.
     */
    private fun fetchAnnouncements() {
        viewModelScope.launch {
            val data = sharingRepository.fetchAnnouncements().getOrNull()
            announcementsLiveData.postValue(
                data ?: (emptyList())
            )
        }
    }

    /**
     * The flag is set only inside the coroutine, so two calls made before the first success can
     * both start a fetch.
     */
    private fun fetchServiceAreas() {
        if (serviceAreaLoaded) {
            return
        }
        viewModelScope.launch {
            when (val result = sharingRepository.listServiceAreas()) {
                is Result.Success -> {
                    Timber.tag(TAG).d("Got service area!")
                    serviceAreaLoaded = true
                    serviceAreasLiveData.postValue(result.data)
                }

                is Result.Error -> {
                    Timber.tag(TAG).e(result.exception, "An error has occurred while fetching the service area.")
                }
            }
        }
    }

    /**
     * Does nothing when the list is null or empty or the location is null, which keeps
     * findClosestVehicleTo from seeing an empty list. The search runs on the computation scheduler
     * and the result is handled on the main thread, so onCurrentScooterSelected can set LiveData
     * values directly. The subscription is added to the base class's disposables.
     */
    private fun findClosestVehicle(vehicleList: List<Vehicle>?, userLocation: Location?) {
        Timber.tag(TAG).d("findClosestVehicle: vehicleList is empty or null: ${vehicleList.isNullOrEmpty()}, userLocation: $userLocation")
        if (!vehicleList.isNullOrEmpty() && userLocation != null) {
            // The provider string only labels the Location object; distanceTo depends on the
            // coordinates alone.
            val androidUserLocation = android.location.Location("gps").apply {
                latitude = userLocation.latitude
                longitude = userLocation.longitude
            }

            Single.fromCallable {
                vehicleList.findClosestVehicleTo(androidUserLocation)
            }
                .doOnSubscribe { _loadingLiveData.postValue(true) }
                .doAfterTerminate { _loadingLiveData.postValue(false) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onCurrentScooterSelected(it) },
                    {
                        Timber.tag(TAG).e("Unable to find the scooter: %s", it.message)
                    }
                )
                .addTo(disposables)
        }
    }

    /**
     * The location path used at start-up and when no location has been found yet; a success also
     * marks the initial location and may pick the nearest vehicle.
     */
    private fun refreshUserLocation() {
        refreshUserLocationInternal {
            onInitialUserLocationAvailable(it)
        }
    }

    /**
     * Calls onSuccess only when a cached preferred method exists, and unlike
     * checkPaymentMethodDetailsRequired it does not store that method for booking.
     */
    fun checkPaymentMethod(onSuccess: () -> Unit) {
        viewModelScope.launch {
            val cachedDetails = paymentRepository.retrieveCachedPreferredPaymentMethodDetails()
            if (cachedDetails != null) {
                onSuccess()
            } else {
                // Ask for a payment method
                _errorLiveData.postValue(ConsumableValue(BookingError.NoPaymentMethod()))
            }
        }
    }

    /**
     * If action user has requested an action to be executed. But before this is executed
     * we must check if the user has payment details (active card) available.
     *
     */
    fun checkPaymentMethodDetailsRequired(action: BookingAction) {
        // viewModelScope runs on the main dispatcher, so the later executeAction call and its
        // LiveData writes start on the main thread.
        viewModelScope.launch {
            _loadingLiveData.postValue(true)
            // Check if we have a usable gateway
            val cachedDetails = paymentRepository.retrieveCachedPreferredPaymentMethodDetails()
            _loadingLiveData.postValue(false)
            if (cachedDetails != null) {
                // Stored for bookVehicleWithPayment, which reads it when the action runs, now or
                // later after submitDeviceData.
                selectedPaymentDetails = cachedDetails
                // PayPal needs device data from the UI first, so the action is parked and only the
                // ready signal is posted; every other method goes on at once with null device
                // data.
                if (cachedDetails is PaymentMethodDetails.Paypal) {
                    // Needs to collect device data
                    pendingAction = action
                    // Post the collect
                    paymentDetailsReadyLiveData.postValue(
                        ConsumableValue(
                            true
                        )
                    )
                } else {
                    // No device data needed. Can be booked
                    executeAction(
                        pendingAction = action,
                        deviceData = null
                    )
                }
            } else {
                // Ask for a payment method
                _errorLiveData.postValue(ConsumableValue(BookingError.NoPaymentMethod()))
            }
        }
    }

    /**
     * Handles the given Stripe payment intent according to its status.
     *
     */
    fun consumeStripePaymentIntent(paymentIntent: PaymentIntent?) {
        // Expected to receive the result of confirming the intent created in
        // startPreAuthWithStripe, after pendingBookingData has been set.
        Timber.tag(TAG).d("consumeStripePaymentIntent: $paymentIntent with status: ${paymentIntent?.status}, nextActions: ${paymentIntent?.nextActionType}")

        when (paymentIntent?.status) {
            // RequiresCapture means the amount is held but not yet captured, which is the pre-auth
            // this flow wants, so the stored booking data is posted; with nothing stored it throws
            // IllegalArgumentException.
            StripeIntent.Status.RequiresCapture -> {
                _loadingLiveData.postValue(false)
                bookingLiveData.postValue(
                    ConsumableValue(
                        pendingBookingData ?: throw IllegalArgumentException("MTools Throw if null. ")
                    )
                )
                Timber.tag(TAG).d("RequiresCapture status received: ${paymentIntent?.status}payment intent: ${paymentIntent}Reason:${paymentIntent?.lastPaymentError?.message}, code: ${paymentIntent?.lastPaymentError?.code}")
            }

            // These statuses only turn loading off; no booking and no error is posted, so the UI
            // receives no further event.
            StripeIntent.Status.Processing,
            StripeIntent.Status.Succeeded,
            StripeIntent.Status.RequiresAction,
            StripeIntent.Status.RequiresConfirmation -> {
                Timber.tag(TAG).d("Unsure on how to handle status in consumeStripePaymentIntent payment intent: ${paymentIntent}Reason:${paymentIntent?.lastPaymentError?.message}, code: ${paymentIntent?.lastPaymentError?.code}")
                _loadingLiveData.postValue(false)
            }

            // A cancelled intent, one that needs a new payment method, or a null intent is
            // reported as a GenericFailure whose message is taken from lastPaymentError and may be
            // null.
            StripeIntent.Status.Canceled, StripeIntent.Status.RequiresPaymentMethod, null -> {
                Timber.tag(TAG).d("Payment failure in onSuccess. payment intent: ${paymentIntent}Reason:${paymentIntent?.lastPaymentError?.message}, code: ${paymentIntent?.lastPaymentError?.code}")
                onStripePaymentFailure(IllegalStateException(paymentIntent?.lastPaymentError?.message))
            }

            else -> {
            }
        }
    }

    /**
     * Runs the action parked by checkPaymentMethodDetailsRequired with the collected device data,
     * then clears it so the same data cannot book twice; with nothing parked it only logs a
     * warning.
     */
    fun submitDeviceData(deviceData: String) {
        pendingAction?.let {
            executeAction(it, deviceData)
            pendingAction = null
        } ?: Timber.tag(TAG).w("Trying to execute an pending action but it is null, suspicious!")
    }

    fun getZonesData(): LiveData<ZonesDataUpdate> {
        // Throws IllegalArgumentException when the cache has no zones LiveData.
        return mToolsCoreInMemoryCache.getSharingZonesLiveData() ?: throw IllegalArgumentException("MTools Throw if null. ")
    }

    /**
     * Initializes the view model: loads announcements, vehicles and the user location.
     *
     */
    fun init() {
        if (initialized) return
        initialized = true
        Timber.tag(TAG).d("init")
        fetchAnnouncements()
        // Vehicles and location load at the same time; this callback finds the nearest vehicle
        // only if the location has already arrived, otherwise onInitialUserLocationAvailable does
        // it later.
        refreshVehiclesInternal {
            Timber.tag(TAG).d("init got vehicles")
            // Posted only after vehicles load, so a failed vehicle fetch never asks the UI for
            // payment details.
            _paymentDetailsRequiredLiveData.postValue(ConsumableValue(true))
            // Try to pick the vehicle closest to user location
            findClosestVehicle(
                it,
                userLocationLiveData.value
            )
        }
        refreshUserLocation()
    }

    /**
     * Fetches a fresh location first, then looks the sku up in the last loaded vehicle list. An
     * unknown sku or a missing list leaves the selection as it was, and a location failure posts
     * LocationFailure and selects nothing.
     */
    fun selectVehicle(vehicleSku: String) {
        Timber.tag(TAG).d("newVehicleSelected. sku: $vehicleSku")
        refreshUserLocationInternal { location ->
            vehicles.value?.firstOrNull { vehicle -> vehicle.sku == vehicleSku }?.let {
                selectedVehicleLiveData.postValue(UserLocationAndVehiclePair(location, it))
            }
        }
    }

    /**
     * Called when the Stripe payment was cancelled; hides the loader.
     *
     */
    fun onStripePaymentCancelled() {
        Timber.tag(TAG).d("onStripePaymentCancelled")
        _loadingLiveData.postValue(false)
    }

    /**
     * If a payment has failed, this function should be called.
     *
     * @param cause the reason for failure
     */
    fun onStripePaymentFailure(cause: Throwable?) {
        Timber.tag(TAG).e(cause, "onStripePaymentFailure")
        _loadingLiveData.postValue(false)
        _errorLiveData.postValue(ConsumableValue(BookingError.GenericFailure(cause)))
    }

    /**
     * Unlike init, this waits for vehicles and then fetches the location, so both are known when
     * the selection is decided. A vehicle whose sku is still listed is kept but refreshed with its
     * new data; otherwise the nearest one is chosen.
     */
    fun refreshVehicles() {
        Timber.tag(TAG).d("refreshVehicles")
        fetchAnnouncements()
        refreshVehiclesInternal { vehicles ->
            refreshUserLocationInternal { userLocation ->
                Timber.tag(TAG).d("refreshVehicles got vehicles")
                selectedVehicleLiveData.value?.let { currentlySelected ->
                    // We already selected a vehicle, check if it can be found
                    vehicles.find { vehicle -> vehicle.sku == currentlySelected.vehicle.sku }?.let { refreshedVehicle ->
                        Timber.tag(TAG).d("found currently selected vehicle, updating live data")
                        // Found it!
                        selectedVehicleLiveData.value = UserLocationAndVehiclePair(userLocation, refreshedVehicle)
                    } ?: run {
                        Timber.tag(TAG).d("previously selected location no longer found, search a new one")
                        // We can no longer find the vehicle, search for a new vehicle
                        // that is closest to the location
                        findClosestVehicle(
                            vehicles, userLocation
                        )
                    }
                } ?: run {
                    Timber.tag(TAG).d("no currently selected vehicle available...find a new closest vehicle")
                    // Nothing was selected from before, find a new
                    // vehicle that is closest to user location
                    findClosestVehicle(
                        vehicles,
                        userLocation
                    )
                }
            }
        }
    }

    fun refreshLocationAndVehicles() {
        // A null result means no location has ever been found, so the start-up location path runs
        // again and may pick the nearest vehicle.
        if (userLocationResultLiveData.value == null) {
            // No location, book scooter cannot be done, refresh location
            refreshUserLocation()
        } else {
            // Otherwise only the location inside the current pair is replaced and the vehicle is
            // kept; with no selection the new location is stored but nothing is chosen.
            refreshUserLocationInternal {
                selectedVehicleLiveData.value?.let { currentSelected ->
                    // only update location
                    selectedVehicleLiveData.value = UserLocationAndVehiclePair(it, currentSelected.vehicle)
                }
            }
            fetchServiceAreas()
        }
    }

    /**
     * Does nothing when no vehicle is selected; otherwise books it with reserve true.
     */
    private fun retryPendingAction(deviceData: String?) {
        selectedVehicle.value?.vehicle?.let {
            bookVehicleWithPayment(it, reserve = true, deviceData)
        }
    }

    /**
     * Takes the result of findClosestVehicle on the main thread.
     */
    private fun onCurrentScooterSelected(newVehicle: Vehicle) {
        Timber.tag(TAG).d("onCurrentScooterSelected: $newVehicle")
        val userLocation = userLocationLiveData.value
        // Skips the update when no location is known or when the nearest vehicle equals the one
        // already selected, so observers do not get a repeat emission. For example, if a refresh
        // finds the same vehicle again, nothing is posted.
        if (userLocation != null && newVehicle != selectedVehicleLiveData.value?.vehicle) {
            Timber.tag(TAG).d("onCurrentScooterSelected: updating currentlySelectedVehicle")
            selectedVehicleLiveData.value = UserLocationAndVehiclePair(userLocation, newVehicle)
        } else {
            Timber.tag(TAG).d(
                "not refreshing current scooter because check failed. userLocation: $userLocation, newVehicle: $newVehicle, current vehicle: ${selectedVehicleLiveData.value?.vehicle}"
            )
        }
    }

    /**
     * Runs only on the start-up location path. It marks that a location exists, tries the
     * nearest-vehicle search with whatever vehicles have loaded so far, and starts loading service
     * areas.
     */
    private fun onInitialUserLocationAvailable(userLocation: Location) {
        Timber.tag(TAG).d("onInitialUserLocationAvailable: searching for closest location")
        userLocationResultLiveData.value = ConsumableValue(userLocation)
        findClosestVehicle(
            vehicles.value,
            userLocation
        )
        fetchServiceAreas()
    }

    /**
     * This function will retry to find users location. It will only return the value to the callback if
     * we successfully managed to find users location.
     *
     */
    private fun refreshUserLocationInternal(onLocation: (Location) -> Unit) {
        // The lookup runs on the IO dispatcher and execution comes back to the main thread, which
        // is why the LiveData values below can be set directly.
        viewModelScope.launch {
            _loadingLiveData.postValue(true)
            val location = withContext(Dispatchers.IO) {
                // The location call is wrapped by retryForResult with 3; only a final Success
                // reaches onLocation.
                retryForResult(3) {
                    locationProvider.getLocation()
                }
            }
            when (location) {
                is Result.Success -> {
                    val userLocation = location.data.toLocation()
                    // Stored before the callback, so callbacks and later readers of
                    // userLocationLiveData see the new location.
                    userLocationLiveData.value = userLocation
                    onLocation(userLocation)
                }

                is Result.Error -> {
                    Timber.tag(TAG).d("refreshUserLocation: error")
                    _errorLiveData.postValue(ConsumableValue(BookingError.LocationFailure(location.exception)))
                }
            }

            // Reached on both success and error, after any callback work has started.
            _loadingLiveData.postValue(false)
        }
    }

    /**
     * Loads the vehicle list, stores it and then runs the optional callback with it on the main
     * thread; on failure no callback runs.
     */
    private fun refreshVehiclesInternal(onSuccess: ((List<Vehicle>) -> Unit)?) {
        Timber.tag(TAG).d("refreshVehiclesInternal")
        viewModelScope.launch {
            _loadingLiveData.postValue(true)

            when (val result = sharingRepository.fetchVehicles()) {
                is Result.Success -> {
                    Timber.tag(TAG).d("refreshVehiclesInternal got vehices. is list null or empty: ${result.data.isNullOrEmpty()}")
                    // Set synchronously so that the callback and later reads of vehicles.value see
                    // this list.
                    vehiclesLiveData.value = result.data
                    onSuccess?.invoke(result.data)
                }

                is Result.Error -> {
                    // retryable is true only when no list had loaded before. A failure on the
                    // first load gives true; a failed refresh after an earlier success gives
                    // false, and the old list stays shown.
                    _errorLiveData.postValue(
                        ConsumableValue(
                            BookingError.VehiclesFailure(
                                retryable = vehiclesLiveData.value == null,
                                cause = result.exception
                            )
                        )
                    )
                }
            }

            _loadingLiveData.postValue(false)
        }
    }

    /**
     * Creates a Braintree pre-authorisation from the PayPal token and device data. On success it
     * posts booking data that carries the pre-auth id; on failure it posts an error.
     */
    private fun startPaypalPreAuth(paymentMethod: PaymentMethodDetails.Paypal, vehicle: Vehicle, reserve: Boolean, deviceData: String) {
        viewModelScope.launch {
            _loadingLiveData.postValue(true)

            when (val result = paymentRepository.createBraintreePreAuth(paymentMethod.token, deviceData)) {
                is Result.Success -> {
                    val preAuth = result.data
                    _loadingLiveData.postValue(false)

                    val voucherCode = mToolsCoreInMemoryCache.getActiveVoucher()?.voucher?.code

                    bookingLiveData.postValue(
                        ConsumableValue(
                            CreateSharingBookingData(
                                vehicle = vehicle,
                                reserve = reserve,
                                voucher = voucherCode,
                                paymentDetails = CreateSharingBookingPaymentMethodData.PrePaymentAuth.Paypal(
                                    braintreePreAuthorizationId = preAuth.id,
                                    paymentMethod = paymentMethod.type
                                )
                            )
                        )
                    )
                }

                is Result.Error -> {
                    val error = result.exception
                    _loadingLiveData.postValue(false)
                    // Transient network errors become NetworkFailure; every other failure,
                    // including non-network exceptions, becomes PaypalFailure.
                    if (error is MToolsNetworkException && isTransientNetworkError(error)) {
                        _errorLiveData.postValue(
                            ConsumableValue(
                                BookingError.NetworkFailure(
                                    error
                                )
                            )
                        )
                    } else {
                        _errorLiveData.postValue(
                            ConsumableValue(
                                BookingError.PaypalFailure(
                                    error
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Creates a Stripe payment intent for the card. On success the booking data is only stored and
     * the intent is handed to the UI to confirm, with loading left on; the booking is posted later
     * from consumeStripePaymentIntent.
     */
    private fun startPreAuthWithStripe(paymentMethod: PaymentMethodDetails.Card, vehicle: Vehicle, reserve: Boolean) {
        viewModelScope.launch {
            Timber.tag(TAG).d("startPreAuthWithStripe _loadingLiveData.postValue(true)")
            _loadingLiveData.postValue(true)

            when (val result = sharingRepository.createStripePreAuthPaymentIntent(paymentMethod.id)) {
                is Result.Success -> {
                    val preAuth = result.data

                    val voucherCode = mToolsCoreInMemoryCache.getActiveVoucher()?.voucher?.code

                    // Must be set before the UI can confirm the intent, because
                    // consumeStripePaymentIntent throws when it finds this null.
                    pendingBookingData = CreateSharingBookingData(
                        vehicle = vehicle,
                        reserve = reserve,
                        voucher = voucherCode,
                        paymentDetails = CreateSharingBookingPaymentMethodData.PrePaymentAuth.Card(
                            stripePreAuthorizationId = preAuth.id,
                            paymentMethod = paymentMethod.type
                        )
                    )

                    _stripePreAuthLiveData.postValue(
                        ConsumableValue(preAuth)
                    )
                }

                is Result.Error -> {
                    Timber.tag(TAG).d("startPreAuthWithStripe _loadingLiveData.postValue(false)")
                    _loadingLiveData.postValue(false)
                    val error = result.exception
                    // Same rule as the PayPal path, except that non-transient failures become
                    // GenericFailure.
                    if (error is MToolsNetworkException && isTransientNetworkError(error)) {
                        _errorLiveData.postValue(
                            ConsumableValue(
                                BookingError.NetworkFailure(
                                    error
                                )
                            )
                        )
                    } else {
                        _errorLiveData.postValue(
                            ConsumableValue(
                                BookingError.GenericFailure(
                                    error
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = LogUtils.getTag(CreateBookingViewModel::class)

        /**
         * Return a vehicle for which the distance to [androidUserLocation] is the closest.
         *
         * @throws IllegalArgumentException if the list is empty
         */
        @Throws(IllegalArgumentException::class)
        private fun List<Vehicle>.findClosestVehicleTo(androidUserLocation: android.location.Location): Vehicle {
            // Compares straight-line distances in metres from distanceTo and returns the smallest;
            // on a tie, minByOrNull keeps the first. A vehicle with no location is measured as if
            // it stood at latitude 0, longitude 0. Example: with A at 400 m and B at 1200 m from
            // the user, A is returned. An empty list gives null and so the exception.
            return minByOrNull { vehicle ->
                val vehicleLocation = android.location.Location("gps").apply {
                    this.latitude = vehicle.location?.latitude ?: 0.0
                    this.longitude = vehicle.location?.longitude ?: 0.0
                }
                androidUserLocation.distanceTo(vehicleLocation)
            } ?: throw IllegalArgumentException("MTools Throw if null. ")
        }
    }
}
