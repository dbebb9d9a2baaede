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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import timber.log.Timber

/**
 * Every call runs on Dispatchers.IO and returns a Result from safeCall, except where noted.
 */
class SharingRepository constructor(
    private val sharingApiService: SharingApiService,
    private val gson: Gson
) {

    suspend fun getBookings(): Result<List<SharingBooking>> =
        withContext(Dispatchers.IO) {
            safeCall {
               val response = sharingApiService.fetchBookings()
                response.map { it.map() }
            }
        }

    suspend fun fetchBookingByStatusList(statuses: List<BookingStatus>): Result<List<SharingBooking>> =
        withContext(Dispatchers.IO) {
           // Filtering is done locally on the full booking list. An empty statuses list yields an
           // empty success, not an error.
           when(val bookingResult = getBookings()) {
               is Result.Success -> Result.Success(bookingResult.data.filter { statuses.contains(it.status) })
               is Result.Error -> bookingResult
           }
        }

    suspend fun getFirstUnfinishedBooking(): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            when(val unfinishedBookingResult = getUnfinishedBookings()) {
                is Result.Success -> Result.Success(unfinishedBookingResult.data.first())
                is Result.Error -> unfinishedBookingResult
            }
        }

    suspend fun getUnfinishedBookings(): Result<List<SharingBooking>> =
        withContext(Dispatchers.IO) {
            safeCall {
                val response = sharingApiService.fetchActiveBooking()
                response.map { it.map() }
            }
        }

    suspend fun createBooking(data: CreateSharingBookingData): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            safeCall {
                val response = sharingApiService.createBooking(data.map())
                response.map()
            }
        }

    suspend fun fetchBooking(bookingId: String): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            safeCall {
                val response = sharingApiService.fetchBooking(bookingId)
                response.map()
            }
        }

    suspend fun listServiceAreas(): Result<List<SharingServiceArea>> =
        withContext(Dispatchers.IO) {
            safeCall {
                val serviceAreas = sharingApiService.getServiceAreas()
                serviceAreas.map { area -> area.map() }
            }
        }

    suspend fun fetchZones(page: Int): Result<SharingZonesResult> =
        withContext(Dispatchers.IO) {
            safeCall {
                sharingApiService.getZones(page).map()
            }
        }

    suspend fun getServiceAreaConfig(location: Location): Result<SharingServiceAreaConfig> =
        withContext(Dispatchers.IO) {
            safeCall {
                // The service reads the position from the "lat" and "lng" query keys.
                val serviceArea = sharingApiService.getServiceAreaConfig(mapOf(Pair("lat", location.lat), Pair("lng", location.lng)))
                serviceArea.map()
            }
        }

    suspend fun fetchAnnouncements(): Result<List<Announcement>> =
        withContext(Dispatchers.IO) {
            safeCall {
                val response = sharingApiService.getAnnouncements()
                response.map { it.map() }
            }
        }

    fun launchBookingFetch(
        scope: CoroutineScope,
        bookingId: String,
        fetchIntervalMillis: Long,
        onFetch: (Result<SharingBooking>) -> Unit
    ): Job =
        scope.launch {
            // The first fetch runs at once. Later fetches start fetchIntervalMillis after the
            // previous one finished, so the real period is the interval plus request time, e.g.
            // 5000 ms plus a 300 ms call gives about 5.3 s.
            while (isActive) {

                Timber.i(">>>>> Fetching for id: ${bookingId}")
                val result = fetchBooking(bookingId)
                when (result) {
                    is Result.Success -> {
                        // yield() throws if the job was cancelled while the request ran, so a
                        // cancelled poll never delivers a late success.
                        yield()
                        onFetch(result)
                    }

                    is Result.Error -> {
                        // An error is delivered once and then polling stops for good. A new job
                        // must be launched to resume.
                        onFetch(result)
                        break
                    }
                }

                delay(fetchIntervalMillis)
            }
        }


    suspend fun createStripePreAuthPaymentIntent(bookingId: String): Result<StripePreAuth> =
        withContext(Dispatchers.IO) {
            safeCall { sharingApiService.createStripePreAuthPaymentIntent(bookingId).map() }
        }

    suspend fun updatePaymentMethodForBooking(
        bookingId: String,
        paymentMethodType: PaymentMethodType,
        stripePaymentMethodId: String
    ): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            // getOrThrow() turns an unsuccessful update response into a Result.Error via safeCall.
            when (val result = safeCall {
                val response = sharingApiService.updateBooking(
                    bookingId,
                    UpdateBookingDto(
                        paymentMethodType = paymentMethodType.name,
                        paymentMethodId = stripePaymentMethodId
                    )
                )
                response.getOrThrow()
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
                sharingApiService.startReservedBooking(bookingId, UpdateBookingStatusDto(vehicleId = vehicleId))
                    .map()
            }
        }

    suspend fun performVehicleGeoLocationCheck(
        bookingId: String,
        vehicleId: String,
    ): Result<Boolean> =
        withContext(Dispatchers.IO) {
            safeCall { sharingApiService.performVehicleGeoLocationCheck(bookingId, vehicleId) }
        }

    suspend fun updateBookingStatus(
        bookingId: String,
        bookingStatusEvent: BookingStatusTransitionEvent
    ): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            safeCall {
                sharingApiService.updateBookingStatus(
                    bookingId,
                    UpdateBookingStatusDto(event = bookingStatusEvent.name)
                ).map()
            }
        }

    suspend fun fetchVehicles(): Result<List<Vehicle>> =
        withContext(Dispatchers.IO) {
            safeCall {
                // first() throws on an empty list, so vehicles are requested only while at least
                // one unfinished booking exists. A failed or empty lookup ends the block before
                // fetchVehicles is called, and the booking itself is discarded.
                getUnfinishedBookings().getOrThrow().first()
                sharingApiService.fetchVehicles().map { it.map() }
            }
        }

    // region damages
    suspend fun listDamages(vehicleId: String): Result<List<VehicleDamage>> =
        withContext(Dispatchers.IO) {
            safeCall {
                // first() throws inside safeCall when the response holds no vehicle. Only the
                // first vehicle's damages are returned.
                val vehicle = sharingApiService.fetchVehicle(vehicleId).listVehicle.first()
                vehicle.damages.map { it.map() }
            }
        }
    // endregion

    //region Images
    suspend fun attachProofImages(
        bookingId: String,
        imageUrls: ImageUploadResponse
    ): Result<SharingBooking> =
        withContext(Dispatchers.IO) {
            safeCall {
                val booking = sharingApiService.attachProofImage(
                    bookingId, AttachImagesToBookingDto(
                        images = imageUrls.imagesUrls.mapNotNull { it.url }
                    )
                ).getOrThrow()
                booking.map()
            }
        }
    //endregion

    suspend fun getUserConfiguration(): Result<UserConfiguration> =
        withContext(Dispatchers.IO) {
            safeCall {
                val response = sharingApiService.getUserConfiguration()
                response.map()
            }
        }

}
