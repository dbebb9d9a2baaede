package com.garvevik.mtools.sharing.coordinators

import backendstub.BackendStub
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.sharing.RecordingNavigator
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.businesslayer.setActiveBooking
import com.garvevik.mtools.sharing.view.booking.list.BookingFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingHistoryCoordinatorTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    /** The history opens from the side menu while a ride goes on: tapping that ride closes the history (back to the ride). */
    @Test
    fun theRideGoingOnClosesTheHistory() {
        val rider = Rider(backend)
        val current = rider.startRide()
        var closed = false
        val navigator = RecordingNavigator()
        val coordinator = BookingHistoryCoordinator(InMemoryCache().apply { setActiveBooking(current) }).apply {
            onClose = { closed = true }
            attach(navigator)
            start()
        }
        coordinator.getEventListener(BookingFragment.BookingEventListener::class, null)!!.onBookingClicked(current)
        assertTrue(closed)
    }
}
