package com.garvevik.mtools.sharing.view.booking.list

import android.location.Address
import android.location.Geocoder
import android.widget.TextView
import com.garvevik.mtools.sharing.MToolsSharingApp
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.di.SharingComponentImpl
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** From the program's start: the history of a user who has not ridden yet, then of a past ride, and its details. */
@RunWith(RobolectricTestRunner::class)
class BookingHistoryJobTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun historyListsTheUsersPastRidesAndOpensOnesDetailsWithItsAddresses() {
        program.launch()
        val main = program.signIn() as MToolsSharingMainActivity
        // what the device's geocoder knows of the place the rides start and end at
        shadowOf(appGeocoder()).setFromLocation(listOf(Address(Locale.US).apply {
            latitude = 59.9105; longitude = 10.7262; thoroughfare = "Stranden"; subThoroughfare = "1"; locality = "Oslo"
        }))
        openHistory(main)
        program.waitForText("You have no rides yet.")

        program.click("Book a ride")
        // the user rides, and the ride is paid
        program.backend.setPaymentsSucceed(true)
        program.backend.addPastBooking("driver@example.test", "GV-1001")
        openHistory(main)
        program.waitForText("Scooter 1001")
        program.tapRow("Scooter 1001", main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
        // the user scrolls the details down to the addresses
        val details = program.view<RecyclerView>(R.id.details_recycler)
        program.waitFor("the ride's details") { (details.adapter?.itemCount ?: 0) > 0 }
        // a loaded ride shows no error, and its header stays empty
        assertEquals(program.texts().toString(), null, program.texts().find { "Something went wrong" in it })
        assertEquals("", program.view<TextView>(R.id.header_text).text.toString())
        for (position in 0 until details.adapter!!.itemCount) {
            if ("Drop-off" in program.texts()) break
            details.scrollToPosition(position)
            program.settle(2)
        }
        val texts = program.texts()
        assertEquals(texts.toString(), 2, texts.count { "Stranden" in it })
    }

    private fun appGeocoder(): Geocoder {
        val field = SharingComponentImpl::class.java.getDeclaredField("geocoderProvider").apply { isAccessible = true }
        return (field.get((program.app as MToolsSharingApp).getComponent()) as Provider<*>).get() as Geocoder
    }

    private fun openHistory(main: MToolsSharingMainActivity) {
        main.mToolsAppContainerLayout.openDrawer()
        program.settle()
        program.tapRow("My rides", main.mToolsAppContainerLayout)
    }

}
