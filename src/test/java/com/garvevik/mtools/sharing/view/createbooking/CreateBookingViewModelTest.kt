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
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.view.booking.ApplyActionLoadingViewModel
import com.garvevik.mtools.sharing.view.booking.model.ActionData
import kotlinx.coroutines.runBlocking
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
 * the view model asks for a payment method, the loading screen's view model turns a refusal for an unverified driving
 * licence into the document verification. The phone stands in central Oslo.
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

    private fun useSepa() = runBlocking {
        choose(PaymentMethodDetails.Sepa(rider.addSepaAccount(), "3000"))
    }

    /** As the payment method screen keeps the rider's choice. */
    private suspend fun choose(details: PaymentMethodDetails) {
        rider.payments.cachePaymentMethodType(details.type)
        rider.payments.cachePaymentMethodDetails(details)
    }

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
