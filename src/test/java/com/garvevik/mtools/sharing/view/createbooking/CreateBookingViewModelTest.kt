package com.garvevik.mtools.sharing.view.createbooking

import androidx.lifecycle.LiveData
import backendstub.BackendStub
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.MediaRepository
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.location.LocationProvider
import com.garvevik.mtools.core.network.ApplicationContextProvider
import com.garvevik.mtools.core.network.services.MediaService
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.view.booking.ApplyActionLoadingViewModel
import com.garvevik.mtools.sharing.view.booking.model.ActionData
import com.garvevik.mtools.sharing.view.booking.model.ApplyActionResult
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * The create-booking rules against the backend stand-in (the jobs from the program's start are in CreateBookingJobsTest):
 * the view model picks the vehicle and pre-authorises the payment, the loading screen's view model sends the create
 * request. The phone's position (central Oslo) and the card's 3-D Secure step (the Stripe SDK's) are the device's part.
 */
@RunWith(RobolectricTestRunner::class)
class CreateBookingViewModelTest {

    private lateinit var backend: BackendStub
    private lateinit var rider: Rider
    private lateinit var viewModel: CreateBookingViewModel
    private lateinit var actionViewModel: ApplyActionLoadingViewModel

    private val oslo = object : LocationProvider {
        override suspend fun getLocation(): Result<android.location.Location> =
            Result.Success(android.location.Location("gps").apply { latitude = 59.9139; longitude = 10.7522 })
    }

    @Before
    fun setUp() {
        backend = BackendStub.start(0)
        rider = Rider(backend)
        viewModel = CreateBookingViewModel(rider.sharing, oslo, rider.payments, InMemoryCache())
        actionViewModel = ApplyActionLoadingViewModel(
            rider.sharing, rider.payments,
            MediaRepository(ApplicationContextProvider(RuntimeEnvironment.getApplication()), rider.retrofit.create(MediaService::class.java))
        )
        viewModel.init()
        waitFor { viewModel.selectedVehicle.value != null }
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun j16_typedVehicleCodeIsPreAuthorisedThenBookedAndStarted() {
        useCard()
        backend.setPaymentsSucceed(true)
        viewModel.checkPaymentMethodDetailsRequired(BookingAction.Book(typedCode("GV-2001")))
        next(viewModel.stripePreAuthState)
        viewModel.consumeStripePaymentIntent(intent(StripeIntent.Status.RequiresCapture))
        val booking = (create(next(viewModel.bookingResult)) as ApplyActionResult.BookingActionResult).booking

        assertEquals(BookingStatus.STARTED, booking.status)
        assertEquals("GV-2001", booking.vehicle.sku)
    }

    @Test
    fun j17_vehiclePickedOnTheMapIsReserved() {
        useSepa()
        // A marker tap selects the vehicle by its sku; "reserve" books the selected one with reserve set.
        viewModel.selectVehicle("GV-1002")
        waitFor { viewModel.selectedVehicle.value?.vehicle?.sku == "GV-1002" }
        viewModel.checkPaymentMethodDetailsRequired(BookingAction.NoAction)
        val booking = (create(next(viewModel.bookingResult)) as ApplyActionResult.BookingActionResult).booking

        assertEquals(BookingStatus.RESERVED, booking.status)
        assertEquals("GV-1002", booking.vehicle.sku)
    }

    @Test
    fun bookingWithoutPaymentMethodAsksForOne() {
        viewModel.checkPaymentMethodDetailsRequired(BookingAction.Book(typedCode("GV-1001")))
        assertTrue(next(viewModel.errorState) is CreateBookingViewModel.BookingError.NoPaymentMethod)
    }

    @Test
    fun unverifiedDriverLicenceCancelsInsteadOfFailing() {
        backend.setRequireDocumentVerification(true)
        useSepa()
        viewModel.checkPaymentMethodDetailsRequired(BookingAction.Book(typedCode("GV-1001")))
        actionViewModel.performAction(ActionData.BookingActionData.CreateBooking(next(viewModel.bookingResult)))

        assertTrue(next(actionViewModel.driverLicenseError))
        assertEquals(null, actionViewModel.actionError.value)
    }

    /** What the coordinator hands the screen for a scanned or typed code. */
    private fun typedCode(code: String) = Vehicle(null, code, null, null, null, null, null, null, null)

    private fun create(data: CreateSharingBookingData): ApplyActionResult {
        actionViewModel.performAction(ActionData.BookingActionData.CreateBooking(data))
        return next(actionViewModel.actionResult)
    }

    private fun useCard() = runBlocking {
        val id = stripeMethod(FormBody.Builder().add("type", "card").add("card[number]", "4242424242424242"))
        choose(PaymentMethodDetails.Card(id, "Visa", "Visa 4242"))
    }

    private fun useSepa() = runBlocking {
        choose(PaymentMethodDetails.Sepa(rider.addSepaAccount(), "3000"))
    }

    /** As the payment method screen keeps the rider's choice. */
    private suspend fun choose(details: PaymentMethodDetails) {
        rider.payments.cachePaymentMethodType(details.type)
        rider.payments.cachePaymentMethodDetails(details)
    }

    /** Adds a Stripe payment method the way the Stripe SDK does: an ephemeral key, then the method. */
    private fun stripeMethod(form: FormBody.Builder): String {
        val http = OkHttpClient()
        val key = http.newCall(Request.Builder().url(backend.url() + "payments/stripe/ephemeral_key")
            .post(FormBody.Builder().add("api_version", "2020-03-02").build())
            .header("Authorization", "Bearer ${rider.accessToken}").build()).execute().body!!.string()
        val secret = Regex("\"secret\":\"([^\"]+)\"").find(key)!!.groupValues[1]
        val method = http.newCall(Request.Builder().url(backend.url() + "stripe/payment_methods").post(form.build())
            .header("Authorization", "Bearer $secret").build()).execute().body!!.string()
        return Regex("\"id\":\"([^\"]+)\"").find(method)!!.groupValues[1]
    }

    private fun intent(status: StripeIntent.Status) = PaymentIntent(
        "pi_1", emptyList(), 0L, 0L, null, PaymentIntent.CaptureMethod.Manual, null,
        PaymentIntent.ConfirmationMethod.Automatic, 0L, "eur", null, false, null, null, null, status,
        null, null, null, emptyList(), null
    )

    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("timed out; last error: ${viewModel.errorState.value?.consume()?.cause}")
    }

    /** The next value of the stream, waiting on the main looper while the stand-in answers. */
    private fun <T> next(stream: LiveData<ConsumableValue<T>>): T {
        repeat(500) {
            stream.value?.consume()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("nothing came; last error: ${viewModel.errorState.value?.consume()?.cause}")
    }
}
