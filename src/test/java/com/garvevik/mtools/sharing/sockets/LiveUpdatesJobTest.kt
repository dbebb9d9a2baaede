package com.garvevik.mtools.sharing.sockets

import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the program's start: a change of the user's booking on the backend reaches the main screen over the socket. */
@RunWith(RobolectricTestRunner::class)
class LiveUpdatesJobTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun aPaymentSettledOnTheBackendTakesThePayScreenToTheBookingPaidScreen() {
        // a ride whose payment was declined: the main screen opens on paying it
        val booking = program.backend.addPastBooking("driver@example.test", "GV-1001")
        program.launch()
        val main = program.signIn() as MToolsSharingMainActivity
        val screen = { main.supportFragmentManager.findFragmentById(R.id.fragment_container) }
        program.waitFor("the pay screen", 30) { screen()?.javaClass?.simpleName == "PayBookingFragment" }

        program.backend.setPaymentsSucceed(true)
        program.backend.retryPayment(booking)
        program.waitFor("the booking-paid screen", 20) { screen() is BookingPaidFragment }
    }
}
