package com.garvevik.mtools.sharing.view.booking.list

import android.location.Address
import android.location.Geocoder
import backendstub.BackendStub
import com.garvevik.mtools.map.businesslayer.address.PlacesAddressProvider
import com.google.android.libraries.places.api.net.PlacesClient
import com.garvevik.mtools.map.businesslayer.model.formatAddress
import com.garvevik.mtools.map.businesslayer.repository.AddressRepository
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.idleUntil
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsViewModel
import com.garvevik.mtools.sharing.view.booking.list.model.BookingHeaderItemUiM
import com.garvevik.mtools.sharing.view.booking.list.model.BookingItemUiM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.TimeZone

/** The booking history and a booking's details as their screens' view models load them from the backend stand-in. */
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

    @Test
    fun detailsOfARideCarryTheAddressesOfItsPickupAndDropOff() {
        val rider = Rider(backend)
        val ride = rider.endRide()
        val geocoder = Geocoder(RuntimeEnvironment.getApplication())
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            latitude = 59.911; longitude = 10.745; thoroughfare = "Karl Johans gate"; subThoroughfare = "1"; locality = "Oslo"
        }))
        val viewModel = BookingDetailsViewModel(rider.sharing, AddressRepository(PlacesAddressProvider(object : PlacesClient {}, geocoder)))
        viewModel.loadBooking(ride.id)
        assertTrue(idleUntil { viewModel.booking.value != null })
        val details = viewModel.booking.value!!
        assertEquals(ride.id, details.booking.id)
        assertTrue(details.pickupAddress!!.formatAddress().contains("Karl Johans gate"))
        assertTrue(details.dropoffAddress!!.formatAddress().contains("Oslo"))
    }
}
