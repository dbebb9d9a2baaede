package com.garvevik.mtools.sharing.coordinators

import android.os.Looper
import com.garvevik.mtools.core.ui.architecture.CoreTestApplication
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** A reservation whose time runs out closes its screen (J18 itself runs from the program's start in RideJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class)
class ReservedBookingTest {
    @get:Rule
    val ride = RideRule()

    private val updates = mutableListOf<SharingBooking>()
    private var dismissed = false

    private fun reserve(): SharingBooking {
        val booking = ride.booking("GV-1001", reserve = true)
        ride.host(ReservedBookingCoordinator().apply {
            setBooking(booking)
            bookingListener = { updates += it }
            dismissCallback = { dismissed = true }
        })
        return booking
    }

    /** Lets the clock run on by [duration] and the countdown tick. */
    private fun pass(duration: Duration) {
        ShadowSystemClock.advanceBy(duration)
        Thread.sleep(1200)
        ride.settle()
    }

    @Test
    fun reservationRunsOutAndTheScreenCloses() {
        reserve()
        pass(Duration.ofMinutes(15))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(dismissed)
        assertTrue(updates.isEmpty())
    }
}
