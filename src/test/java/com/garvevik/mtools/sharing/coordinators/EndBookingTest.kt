package com.garvevik.mtools.sharing.coordinators

import android.graphics.Bitmap
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.core.ui.architecture.CoreTestApplication
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.config.getSharingAppConfig
import com.garvevik.mtools.sharing.util.extensions.SharingUtils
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
import org.robolectric.annotation.Config
import java.io.File

/** The ride's error paths: a refused transition, a failed photo proof upload, a vehicle outside the service area (J19/J21 run from the program's start in RideJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class)
class EndBookingTest {
    @get:Rule
    val ride = RideRule()

    private val updates = mutableListOf<SharingBooking>()

    private fun drive(): SharingBooking {
        val booking = ride.booking("GV-1001", reserve = false)
        ride.host(EndBookingCoordinator(ride.cache).apply {
            init(booking, ride.cache.getSharingAppConfig()!!.sharingConfig.endBookingChecks)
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
    fun refusedTransitionAndFailedUploadLeaveTheRideAsItWas() {
        val booking = drive()
        // ended elsewhere: pausing is refused, the error is shown and the ride screen stays as it was
        runBlocking { ride.repository.updateBookingStatus(booking.id, BookingStatusTransitionEvent.COMPLETE) }
        ride.click(R.id.app_active_booking_map_fragment_park_or_end_booking_button)
        ride.until { ride.top().childFragmentManager.fragments.isNotEmpty() }
        assertEquals("Riding", status())
        assertEquals(BookingStatus.PROCESSING_PAYMENT, ride.fetch(booking.id).status)
    }

    @Test
    fun aPhotoProofThatFailsToUploadKeepsTheCameraOpen() {
        val booking = drive()
        swipe()
        ride.until { ride.top() is ImageCaptureFragment }
        ride.backend.setMaintenance(true)
        val photo = File(SharingUtils.getStorageDir(ride.activity), "MTools-Proof-Image-blob.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ViewModelProvider(ride.top())[ImageProofViewModel::class.java].uploadImage(booking.id, photo)
        ride.until { ride.top().childFragmentManager.fragments.isNotEmpty() }
        assertTrue(ride.top() is ImageCaptureFragment)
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
