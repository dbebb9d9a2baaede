package com.garvevik.mtools.sharing.view.booking.list

import backendstub.BackendStub
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.idleUntil
import com.garvevik.mtools.sharing.view.booking.list.model.BookingHeaderItemUiM
import com.garvevik.mtools.sharing.view.booking.list.model.BookingItemUiM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The booking history as the list screen's view model loads it from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BookingsListViewModelTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    private fun load(rider: Rider): List<Any> {
        val viewModel = BookingsListViewModel(rider.sharing).apply { setTimeZone(TimeZone.getTimeZone("UTC")) }
        viewModel.loadBookings(BookingStatus.values().toList())
        assertTrue(idleUntil { viewModel.bookings.value != null })
        return viewModel.bookings.value!!
    }

    @Test
    fun historyIsEmptyForANewAccountAndListsPastRidesUnderTheirMonth() {
        val rider = Rider(backend)
        assertEquals(emptyList<Any>(), load(rider))

        val first = rider.endRide()
        val second = rider.endRide()
        val history = load(rider)
        // one month header, then the newest ride first
        assertEquals(3, history.size)
        assertTrue(history[0] is BookingHeaderItemUiM)
        assertEquals(listOf(second.id, first.id), history.drop(1).map { (it as BookingItemUiM).booking.id })
    }
}
