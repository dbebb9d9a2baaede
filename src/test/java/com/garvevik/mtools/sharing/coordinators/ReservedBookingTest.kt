package com.garvevik.mtools.sharing.coordinators

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J18: a reserved vehicle counts down, can be cancelled, and is unlocked after the damage check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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

    private fun minutesLeft(): Int {
        val text = ride.view<TextView>(R.id.app_reserved_booking_fragment_reservation_validity_time_text_view).text
        return Regex("""(\d+):\d\d""").find(text)!!.groupValues[1].toInt()
    }

    /** Lets the clock run on by [duration] and the countdown tick. */
    private fun pass(duration: Duration) {
        ShadowSystemClock.advanceBy(duration)
        Thread.sleep(1200)
        ride.settle()
    }

    @Test
    fun countdownThenCancel() {
        val booking = reserve()
        assertEquals(14, minutesLeft())
        pass(Duration.ofMinutes(5))
        assertEquals(9, minutesLeft())

        ride.click(R.id.app_reserved_booking_fragment_cancel_reservation_button)
        assertEquals(BookingStatus.CANCELLED, updates.last().status)
        assertEquals(BookingStatus.CANCELLED, ride.fetch(booking.id).status)
    }

    @Test
    fun swipeDamageCheckThenStart() {
        val booking = reserve()
        ride.view<MmtSwipeButton>(R.id.app_reserved_booking_fragment_book_button)
            .onStateChanged!!.invoke(MmtSwipeButton.DragState.RIGHT, MmtSwipeButton.DragState.LEFT, true)
        ride.settle()
        assertTrue(ride.top() is DamageCheckFragment)

        ride.click(R.id.sharing_no_damage_button)
        ride.until { updates.isNotEmpty() }
        assertEquals(BookingStatus.STARTED, updates.last().status)
        assertEquals(BookingStatus.STARTED, ride.fetch(booking.id).status)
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
