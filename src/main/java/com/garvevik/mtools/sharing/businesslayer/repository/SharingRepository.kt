/*
 * Wraps the sharing API service in suspend functions that each switch to Dispatchers.IO, make the
 * network call and convert network models into business models such as SharingBooking, returning
 * everything as Result. Some operations build on others: status filtering and first-unfinished
 * lookup reuse the list calls, and a payment-method update is followed by a fresh booking fetch.
 * launchBookingFetch polls fetchBooking in a caller-supplied scope until cancelled or until the
 * first error. The repository holds no mutable state, only the service and a Gson instance shared
 * with same-module code.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.google.gson.Gson
import com.garvevik.mtools.core.businesslayer.repository.model.ImageUploadResponse
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.sharing.businesslayer.model.Announcement
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceAreaConfig
import com.garvevik.mtools.sharing.businesslayer.model.SharingZonesResult
import com.garvevik.mtools.sharing.businesslayer.model.StripePreAuth
import com.garvevik.mtools.sharing.businesslayer.model.UserConfiguration
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.data.network.SharingApiService
import com.garvevik.mtools.payment.businesslayer.model.toPaymentMethodTypeNm
import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.toSharingServiceAreaConfig
import com.garvevik.mtools.sharing.businesslayer.model.toTransitionEventNm
import com.garvevik.mtools.sharing.businesslayer.model.toUserConfiguration
import com.garvevik.mtools.sharing.businesslayer.model.toVehicleDamage
import com.garvevik.mtools.sharing.data.network.model.ChangeBookingStatusRequestNm
import com.garvevik.mtools.sharing.data.network.model.StartReservedBookingPayloadNm
import com.garvevik.mtools.sharing.data.network.model.StartReservedBookingRequestNm
import com.garvevik.mtools.sharing.data.network.model.UpdateBookingRequestNm
import com.garvevik.mtools.sharing.data.network.model.UpdatePaymentMethodBookingPayloadNm
import com.garvevik.mtools.sharing.data.network.model.UpdatePaymentMethodRequestNm
import org.json.JSONObject
import retrofit2.HttpException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import timber.log.Timber

class SharingRepository constructor(
    private val sharingApiService: SharingApiService,
    internal val gson: Gson
) {
    /**
     * Gives same-module code module-level access to the private constructor service; each read
     * returns the instance stored in sharingApiService.
     */
    internal val apiService: SharingApiService get() = sharingApiService

    suspend fun getBookings(): Result<List<SharingBooking>> =
        withContext(Dispatchers.IO) {
            safeCall {
               // The 1000 argument goes to the service as is, and each network booking is mapped
               // to SharingBooking in one pass inside safeCall.
               sharingApiService.getBookings(1000).bookings.map { it.toSharingBooking() }
            }
        }

    suspend fun fetchBookingByStatusList(statuses: List<BookingStatus>): Result<List<SharingBooking>> =
        withContext(Dispatchers.IO) {
           // A Success is filtered in place, keeping the server order, and an Error is returned
           // unchanged. For example, statuses [A] over bookings with statuses A, B, A gives a
           // Success holding the two A bookings. An empty statuses list gives an empty Success.
           when(val bookingResult = getBookings()) {
               is Result.Success -> Result.Success(bookingResult.data.filter { statuses.contains(it.status) })
               is Result.Error -> bookingResult
           }
        }

    suspend fun getFirstUnfinishedBooking(): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            // first() throws on an empty list, and because it runs inside safeCall the outcome for
            // no unfinished bookings is whatever safeCall makes of that exception.
            when(val unfinishedBookingResult = getUnfinishedBookings()) {
                is Result.Success -> safeCall { unfinishedBookingResult.data.first() }
                is Result.Error -> unfinishedBookingResult
            }
        }

    suspend fun getUnfinishedBookings(): Result<List<SharingBooking>> =
        withContext(Dispatchers.IO) {
            safeCall {
                sharingApiService.getUnfinishedBookings(1000).bookings.map { it.toSharingBooking() }
            }
        }

    /**
     * CreateBookingAction is passed directly as the withContext block, so it runs on the IO
     * dispatcher with the booking data and this repository. Unlike the neighbouring methods, no
     * safeCall appears at this level.
     */
    suspend fun createBooking(data: CreateSharingBookingData): Result<SharingBooking> =
        withContext(Dispatchers.IO, CreateBookingAction(data, this))

    suspend fun fetchBooking(bookingId: String): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            safeCall(block = FetchBookingBlock(this@SharingRepository, bookingId))
        }

    suspend fun listServiceAreas(): Result<List<SharingServiceArea>> =
        withContext(Dispatchers.IO) {
            safeCall {
                // The service returns the raw JSON text, which is parsed here. getJSONArray throws
                // if the "results" key is missing, and each element is converted in index order by
                // serviceAreaFromJson.
                val serviceAreas = JSONObject(sharingApiService.listServiceAreas()).getJSONArray("results")
                (0 until serviceAreas.length()).map { serviceAreaFromJson(serviceAreas.getJSONObject(it)) }
            }
        }

    suspend fun fetchZones(page: Int): Result<SharingZonesResult> =
        withContext(Dispatchers.IO) {
            safeCall(block = FetchZonesBlock(this@SharingRepository, page))
        }

    suspend fun getServiceAreaConfig(location: Location): Result<SharingServiceAreaConfig> =
        withContext(Dispatchers.IO) {
            safeCall {
                // The location's latitude and longitude are sent as separate arguments, and only
                // the sharing part of the response is converted to the config.
                val serviceArea = sharingApiService.getServiceAreaConfig(location.latitude, location.longitude)
                serviceArea.sharing.toSharingServiceAreaConfig()
            }
        }

    suspend fun fetchAnnouncements(): Result<List<Announcement>> =
        withContext(Dispatchers.IO) {
            safeCall(block = FetchAnnouncementsBlock(this@SharingRepository))
        }

    /**
     * Polling runs in the caller's scope, so cancelling that scope or the returned Job stops it.
     * The first fetch happens immediately, with no initial delay. For example, with a 5000 ms
     * interval and results success, success, error, onFetch is called three times over about ten
     * seconds, and then the Job completes.
     */
    fun launchBookingFetch(
        scope: CoroutineScope,
        bookingId: String,
        fetchIntervalMillis: Long,
        onFetch: (Result<SharingBooking>) -> Unit
    ): Job =
        scope.launch {
            while (isActive) {

                Timber.i(">>>>> Fetching for id: ${bookingId}")
                // fetchBooking switches to IO itself, so onFetch runs back on the scope's own
                // dispatcher.
                val result = fetchBooking(bookingId)
                when (result) {
                    is Result.Success -> {
                        // yield() throws CancellationException if the Job was cancelled during the
                        // fetch, so a poll that has already been stopped does not deliver a late
                        // success. The error branch has no such check.
                        yield()
                        onFetch(result)
                    }

                    is Result.Error -> {
                        onFetch(result)
                        // The first error ends the loop after it is delivered, so callers must
                        // relaunch to resume polling.
                        break
                    }
                }

                // delay is cancellable, so cancellation between fetches takes effect without
                // waiting out the full interval.
                delay(fetchIntervalMillis)
            }
        }


    suspend fun createStripePreAuthPaymentIntent(bookingId: String): Result<StripePreAuth> =
        withContext(Dispatchers.IO) {
            safeCall(block = CreateStripePreAuthBlock(this@SharingRepository, bookingId))
        }

    suspend fun updatePaymentMethodForBooking(
        bookingId: String,
        paymentMethodType: PaymentMethodType,
        stripePaymentMethodId: String
    ): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            // An unsuccessful update response is thrown as an HttpException, which safeCall turns
            // into a Result.Error.
            when (val result = safeCall {
                // The request nests the Stripe payment method id and the converted payment type
                // inside the update payload. The update response body is not read here; on
                // success, a second request through fetchBooking returns the booking's new state.
                val response = sharingApiService.updatePaymentMethodForBooking(
                    bookingId,
                    UpdatePaymentMethodRequestNm(
                        UpdatePaymentMethodBookingPayloadNm(stripePaymentMethodId, paymentMethodType.toPaymentMethodTypeNm())
                    )
                )
                if (!response.isSuccessful) throw HttpException(response)
            }) {
                is Result.Success -> fetchBooking(bookingId)
                is Result.Error -> result
            }
        }

    suspend fun startReservedBooking(
        bookingId: String,
        vehicleId: String,
    ): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            safeCall {
                // A single request carries both the START transition event and the vehicle id, and
                // the booking in the response is converted and returned directly.
                sharingApiService.startReservedBooking(
                    bookingId,
                    StartReservedBookingRequestNm(
                        UpdateBookingRequestNm(BookingStatusTransitionEvent.START.toTransitionEventNm()),
                        StartReservedBookingPayloadNm(vehicleId)
                    )
                ).booking.toSharingBooking()
            }
        }

    suspend fun performVehicleGeoLocationCheck(
        bookingId: String,
        vehicleId: String,
    ): Result<Boolean> =
        withContext(Dispatchers.IO) {
            // The server's success flag is passed through, so a failed check arrives as
            // Success(false) rather than as an Error.
            safeCall { sharingApiService.performGeoCheck(bookingId, vehicleId).success }
        }

    suspend fun updateBookingStatus(
        bookingId: String,
        bookingStatusEvent: BookingStatusTransitionEvent
    ): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            safeCall {
                // The transition event is converted to its network form and wrapped in a
                // change-status request, and the updated booking from the response is returned
                // without a separate fetch.
                sharingApiService.updateBookingStatus(
                    bookingId,
                    ChangeBookingStatusRequestNm(UpdateBookingRequestNm(bookingStatusEvent.toTransitionEventNm()))
                ).booking.toSharingBooking()
            }
        }

    suspend fun fetchVehicles(): Result<List<Vehicle>> =
        withContext(Dispatchers.IO) {
            safeCall(block = FetchVehiclesBlock(this@SharingRepository))
        }

    // region damages
    suspend fun listDamages(vehicleId: String): Result<List<VehicleDamage>> =
        withContext(Dispatchers.IO) {
            safeCall {
                // Each damage in the response for the given vehicle is converted to VehicleDamage,
                // keeping the response order.
                sharingApiService.listDamages(vehicleId).damages.map { it.toVehicleDamage() }
            }
        }
    // endregion

    //region Images
    suspend fun attachProofImages(
        bookingId: String,
        imageUrls: ImageUploadResponse
    ): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            // The booking id and the uploaded image response are passed with this repository to
            // AttachProofImagesBlock, which runs inside safeCall on IO.
            safeCall(block = AttachProofImagesBlock(this@SharingRepository, bookingId, imageUrls))
        }
    //endregion

    suspend fun getUserConfiguration(): Result<UserConfiguration> =
        withContext(Dispatchers.IO) {
            safeCall {
                // The whole response is converted in one step to UserConfiguration.
                sharingApiService.getUserConfiguration().toUserConfiguration()
            }
        }

}
