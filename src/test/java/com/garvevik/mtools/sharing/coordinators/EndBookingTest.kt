package com.garvevik.mtools.sharing.coordinators

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.config.model.EndBookingSteps
import com.garvevik.mtools.sharing.util.extensions.SharingUtils
import com.garvevik.mtools.sharing.view.bookingcheck.EndBookingCheckFragment
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment
import com.garvevik.mtools.sharing.view.genericactions.InfoWithActionsFragment
import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFragment
import com.garvevik.mtools.sharing.view.imagecapture.ImageProofViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** J19 and J21: the active ride (pause, resume, polled state) and ending it (location check, photo proof, checks). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndBookingTest {
    @get:Rule
    val ride = RideRule()

    private val updates = mutableListOf<SharingBooking>()

    private fun drive(steps: EndBookingSteps = EndBookingSteps(true, true, true)): SharingBooking {
        val booking = ride.booking("GV-1001", reserve = false)
        ride.host(EndBookingCoordinator(ride.cache).apply {
            init(booking, steps)
            onBookingEnded = { updates += it }
        })
        ride.until { status() == "Riding" }
        return booking
    }

    private fun status() = ride.view<TextView>(R.id.app_active_booking_map_fragment_booking_status_text_view).text.toString()

    private fun swipe() {
        ride.view<MmtSwipeButton>(R.id.app_active_booking_map_fragment_book_button)
            .onStateChanged!!.invoke(MmtSwipeButton.DragState.LEFT, MmtSwipeButton.DragState.RIGHT, true)
        ride.settle()
    }

    @Test
    fun pauseResumeAndPolledState() {
        val booking = drive()
        ride.click(R.id.app_active_booking_map_fragment_park_or_end_booking_button)
        ride.until { status() == "Paused" }
        assertEquals(BookingStatus.PAUSED, ride.fetch(booking.id).status)

        swipe()
        ride.until { status() == "Riding" }
        assertEquals(BookingStatus.STARTED, ride.fetch(booking.id).status)

        // the ride is paused elsewhere (another device); the next poll, a minute later, brings it
        runBlocking { ride.repository.updateBookingStatus(booking.id, BookingStatusTransitionEvent.PAUSE) }
        updates.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        ride.until { updates.isNotEmpty() }
        assertEquals(BookingStatus.PAUSED, updates.last().status)
    }

    @Test
    fun endWithLocationCheckPhotoProofAndChecks() {
        val booking = drive()
        swipe()
        ride.until { ride.top() is ImageCaptureFragment }

        // the camera's picture: what the capture writes to the proof file, handed on as the capture callback does
        val photo = File(SharingUtils.getStorageDir(ride.activity), "MTools-Proof-Image-blob.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ViewModelProvider(ride.top())[ImageProofViewModel::class.java].uploadImage(booking.id, photo)
        ride.until { ride.top() is DamageCheckFragment }

        ride.click(R.id.sharing_no_damage_button)
        assertTrue(ride.top() is EndBookingCheckFragment)
        ride.click(R.id.sharing_end_booking_button)
        ride.until { updates.last().status == BookingStatus.PROCESSING_PAYMENT }
        assertEquals(BookingStatus.PROCESSING_PAYMENT, updates.last().status)
        assertEquals(BookingStatus.PROCESSING_PAYMENT, ride.fetch(booking.id).status)
    }

    @Test
    fun outsideTheServiceAreaTheRideGoesOn() {
        val booking = drive()
        ride.backend.moveVehicle("GV-1001", 59.80, 10.60)
        swipe()
        ride.until { ride.top() is InfoWithActionsFragment }
        assertTrue(ride.texts().contains("Outside the business area"))
        assertEquals(BookingStatus.STARTED, ride.fetch(booking.id).status)
    }
}
