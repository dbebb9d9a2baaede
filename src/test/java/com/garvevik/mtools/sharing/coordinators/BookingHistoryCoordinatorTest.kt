package com.garvevik.mtools.sharing.coordinators

import backendstub.BackendStub
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.sharing.RecordingNavigator
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.businesslayer.setActiveBooking
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsFragment
import com.garvevik.mtools.sharing.view.booking.list.BookingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingHistoryCoordinatorTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun aPastRideOpensItsDetailsWhileTheRideGoingOnClosesTheHistory() {
        val rider = Rider(backend)
        val past = rider.endRide()
        val current = rider.startRide()
        var closed = false
        val navigator = RecordingNavigator()
        val coordinator = BookingHistoryCoordinator(InMemoryCache().apply { setActiveBooking(current) }).apply {
            onClose = { closed = true }
            attach(navigator)
            start()
        }
        assertTrue(navigator.shown.single() is BookingFragment)
        val list = coordinator.getEventListener(BookingFragment.BookingEventListener::class, null)!!

        list.onBookingClicked(past)
        assertTrue(navigator.shown.last() is BookingDetailsFragment)
        assertEquals(false, closed)

        list.onBookingClicked(current)
        assertTrue(closed)
    }
}
