package com.garvevik.mtools.sharing.view.payment.paybooking

import backendstub.BackendStub
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.idleUntil
import com.garvevik.mtools.sharing.orFail
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingViewModel.PageEvent
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingViewModel.ViewState
import com.stripe.android.Stripe
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Paying for an ended ride on the pay screen's view model, against the backend stand-in (billing declines until set). */
@RunWith(RobolectricTestRunner::class)
class PayBookingViewModelTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun unpaidRideShowsItsMethodAndIsPaidAfterTheMethodIsChanged() {
        val rider = Rider(backend)
        val ended = rider.endRide()
        val booking = runBlocking { rider.sharing.fetchBooking(ended.id).orFail() }
        assertEquals(BookingStatus.PROCESSING_PAYMENT, booking.status)
        val viewModel = PayBookingViewModel(rider.payments, rider.sharing, StripeHolder(Stripe(RuntimeEnvironment.getApplication(), "pk_test_local")))
        viewModel.init(booking)

        // the payment intent the backend made could not be confirmed: the screen keeps the ride's account and stays unpaid
        viewModel.onBookingWithPaymentIntentAvailable(booking)
        assertTrue(idleUntil { viewModel.viewStateLiveData.value == ViewState.Idle })
        assertEquals(booking.stripePaymentMethodId, (viewModel.paymentMethodLiveData.value as PaymentMethodDetails.Sepa).id)
        assertEquals(BookingStatus.PROCESSING_PAYMENT, runBlocking { rider.sharing.fetchBooking(booking.id).orFail() }.status)

        // another account picked as the preferred method, billing now succeeds
        val other = rider.addSepaAccount("NO9386011117947")
        runBlocking {
            rider.payments.cachePaymentMethodType(PaymentMethodType.SEPA_DEBIT)
            rider.payments.cachePaymentMethodDetails(PaymentMethodDetails.Sepa(other, "7947"))
        }
        backend.setPaymentsSucceed(true)
        viewModel.pageEventsLiveData.value?.consume()
        viewModel.refreshPaymentMethod()
        assertTrue(idleUntil { viewModel.paymentMethodLiveData.value == PaymentMethodDetails.Sepa(other, "7947") })
        assertNotEquals(booking.paymentIntent, viewModel.paymentIntent)
        assertEquals(BookingStatus.PAID, runBlocking { rider.sharing.fetchBooking(booking.id).orFail() }.status)
        assertTrue(viewModel.pageEventsLiveData.value?.consume() != PageEvent.RefreshFailed)
    }
}
