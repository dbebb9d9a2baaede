package com.garvevik.mtools.sharing.coordinators

import backendstub.BackendStub
import backendstub.ChannelsStub
import com.garvevik.mtools.core.di.coremodules.NetworkModule
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator
import com.garvevik.mtools.sharing.RecordingNavigator
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.idleUntil
import com.garvevik.mtools.sharing.sockets.SharingPaymentTransitionTracker
import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidFragment
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pay flow's coordinator following the payment events the backend stand-in sends over the channels stand-in. */
@RunWith(RobolectricTestRunner::class)
class PayBookingCoordinatorTest {
    private val backend = BackendStub.start(0)
    private val channels = ChannelsStub.start(backend)

    @After
    fun stop() {
        channels.stop()
        backend.stop()
    }

    @Test
    fun submittedPriceOfAPaidRideReplacesThePayScreenWithTheBookingPaidScreen() {
        val rider = Rider(backend)
        val (sockets, _) = rider.connectSockets()
        val cache = rider.cache()
        val ride = rider.startRide()
        val navigator = RecordingNavigator()
        val coordinator = PayBookingCoordinator({ SharingPaymentTransitionTracker(sockets, cache, NetworkModule().provideGson()) },
            rider.sharing, { SelectPaymentMethodCoordinator(cache) }, cache)
        coordinator.initialize(ride, rider.id)
        coordinator.attach(navigator)
        coordinator.start()
        assertTrue(navigator.shown.single() is PayBookingFragment)

        backend.setPaymentsSucceed(true)
        rider.endRide(ride)
        // the pay screen is gone and the booking-paid screen shows (the first status check may already have found it paid)
        assertTrue(idleUntil { navigator.shown.isNotEmpty() && navigator.shown.all { it is BookingPaidFragment } })
        coordinator.stop()
    }
}
