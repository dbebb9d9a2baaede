package com.garvevik.mtools.sharing.coordinators

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import androidx.activity.ComponentActivity
import android.widget.TextView
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapFragment
import com.garvevik.mtools.sharing.view.createbooking.SwipeGestureCreateBookingFragment
import com.garvevik.mtools.sharing.businesslayer.getActiveBooking
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.view.createbooking.cache
import com.garvevik.mtools.sharing.view.createbooking.createBookingFromStart
import com.garvevik.mtools.sharing.view.createbooking.top
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment
import com.garvevik.mtools.sharing.view.reservedbooking.ReservedBookingFragment
import androidx.camera.lifecycle.ProcessCameraProvider
import camerastub.ImageFileCameraX
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Reserving, riding and ending a ride from the program's start (the seeded driver books GV-1001 on the map, then rides it), then the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class RideJobsTest {
    @get:Rule
    val program = ProgramRule()

    /** The booking's state on the backend stand-in ([body] set: a transition made elsewhere, e.g. on another phone). */
    private fun backend(id: String, body: String? = null): String =
        booking(id, body).let { checkNotNull(Regex("\"booking_status\":\"([a-z_]+)\"").find(it)) { it }.groupValues[1] }

    private fun booking(id: String, body: String? = null): String {
        val token = program.backend.signIn("driver@example.test", "password123")[0]
        val request = Request.Builder().url(program.backend.url() + "sharing/bookings/$id" + if (body == null) "" else "/transition")
            .header("Authorization", "Bearer $token")
        if (body != null) request.put(body.toRequestBody())
        return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun status() = program.view<TextView>(R.id.app_active_booking_map_fragment_booking_status_text_view).text.toString()

    /** The finger drags the thumb of the swipe button [id] from one end to the other. */
    private fun swipe(id: Int, toRight: Boolean = true) {
        val button = program.view<View>(id)
        program.waitFor("swipe enabled") { button.isEnabled && button.width > 0 }
        val y = button.height / 2f
        val (from, to) = (button.paddingStart + 2f to button.width - button.paddingEnd - 2f).let { if (toRight) it else it.second to it.first }
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, at: Long) = MotionEvent.obtain(start, start + at, action, x, y, 0).also { button.dispatchTouchEvent(it) }
        touch(MotionEvent.ACTION_DOWN, from, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, step * 16L)
        touch(MotionEvent.ACTION_UP, to, 200)
        program.settle()
    }

    /** Taps the row that shows [text] (the tap lands on the row, not on its text). */
    private fun tap(text: String) {
        var row: View? = arrayListOf<View>().also { program.activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        while (row != null && !row.isClickable) row = row.parent as? View
        checkNotNull(row) { "no \"$text\" on screen: ${program.texts()}" }.performClick()
        program.settle()
    }

    private fun minutesLeft() = Regex("""Reserved for (\d+):\d\d more""").find(program.texts().joinToString())!!.groupValues[1].toInt()

    @Test
    fun aReservationCountsDownAndIsCancelled() {
        val booking = createBookingFromStart(program, reserve = true)
        assertTrue(top(program) is ReservedBookingFragment)
        assertEquals(14, minutesLeft())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        program.waitFor("the countdown's next tick") { minutesLeft() == 9 }

        program.click("Cancel reservation")
        program.waitFor("home screen") { top(program) is SwipeGestureCreateBookingFragment }
        assertEquals("cancelled", backend(booking.id))
    }

    @Test
    fun theReservationStartsThenTheRidePausesAndResumesAndFollowsTheBackend() {
        val booking = createBookingFromStart(program, reserve = true)
        swipe(R.id.app_reserved_booking_fragment_book_button)
        assertTrue(top(program) is DamageCheckFragment)
        // the check's back arrow leads back to the reservation, whose swipe starts over
        top(program)!!.requireView().touchables.filterIsInstance<ImageButton>().single().performClick()
        program.settle()
        assertTrue(top(program) is ReservedBookingFragment)
        swipe(R.id.app_reserved_booking_fragment_book_button)
        assertTrue(top(program) is DamageCheckFragment)
        program.click("No damage")
        program.waitFor("ride screen") { top(program) is SharingActiveBookingMapFragment && status() == "Riding" }
        assertEquals("started", backend(booking.id))

        program.click("Park or end")
        program.waitFor("paused") { status() == "Paused" }
        assertEquals("paused", backend(booking.id))
        // paused, the button's tap ends the ride (to the photo proof)
        assertEquals("End ride", program.view<TextView>(R.id.app_active_booking_map_fragment_park_or_end_booking_button).text.toString())
        swipe(R.id.app_active_booking_map_fragment_book_button)
        program.waitFor("riding") { status() == "Riding" }
        assertEquals("started", backend(booking.id))

        // paused on another phone: the app learns it from its next poll of the booking, a minute later
        backend(booking.id, """{"event":{"event":"pause"}}""")
        program.settle()
        assertEquals(BookingStatus.STARTED, cache(program).getActiveBooking()!!.status)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        program.waitFor("the polled state") { cache(program).getActiveBooking()!!.status == BookingStatus.PAUSED }
    }

    @Test
    fun theDamageCheckListsTheVehiclesDamagesAndOffersToReportOne() {
        createBookingFromStart(program, reserve = true)
        swipe(R.id.app_reserved_booking_fragment_book_button)
        program.click("See damages")
        program.waitForText("Scratched mirror")
        tap("Scratched mirror")
        assertTrue(top(program) is DamageReportFragment)
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Scratched mirror", "Left mirror scratched")))
        (program.activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        program.settle()

        // reporting a damage is a call to the support line (the app takes no photo of a damage)
        program.click("Report a damage")
        assertEquals(Intent.ACTION_DIAL, shadowOf(program.activity).nextStartedActivity.action)
    }

    /** The back camera sees a scene, whose picture the stand-in camera takes, while [block] runs. */
    private fun withCamera(block: () -> Unit) {
        val scene = File(program.app.cacheDir, "scene.jpg").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        ProcessCameraProvider.shutdown().get()
        ProcessCameraProvider.configureInstance(ImageFileCameraX.config(scene))
        try {
            block()
        } finally {
            ProcessCameraProvider.shutdown().get()
        }
    }

    /** Books GV-1001, rides it to [lat], [lng] and swipes to end the ride (the location check runs). */
    private fun rideThenSwipeToEnd(lat: Double = 59.9105, lng: Double = 10.7262): SharingBooking {
        val booking = createBookingFromStart(program)
        program.waitFor("ride screen") { top(program) is SharingActiveBookingMapFragment && status() == "Riding" }
        program.backend.moveVehicle("GV-1001", lat, lng)
        swipe(R.id.app_active_booking_map_fragment_book_button, toRight = false)
        return booking
    }

    @Test
    fun theRideEndsAfterTheLocationCheckAPhotoProofAndTheChecklist() = withCamera {
        val booking = rideThenSwipeToEnd()
        program.waitFor("camera") { top(program) is ImageCaptureFragment }
        program.click(SharingViewIds.cameraThirdImage)
        program.waitFor("damage check after the upload", 20) { top(program) is DamageCheckFragment }
        program.click("No damage")
        assertEquals(listOf("Park inside the business area", "Return the helmet", "Put the key back", "Close the doors", "End ride"), program.texts().takeLast(5))
        program.click("End ride")
        program.waitFor("the ride ended") { backend(booking.id) == "processing_payment" }
        assertTrue(booking(booking.id).contains("\"proof_image_ids\":[\"upl_"))
    }

    @Test
    fun aReservationThatRunsOutGoesBackToTheHomeScreen() {
        createBookingFromStart(program, reserve = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        program.waitFor("home screen") { top(program) is SwipeGestureCreateBookingFragment }
        assertEquals(null, cache(program).getActiveBooking())
    }

    @Test
    fun aTransitionTheBackendRefusesShowsAnErrorAndTheRideStaysAsItWas() {
        val booking = createBookingFromStart(program)
        program.waitFor("ride screen") { top(program) is SharingActiveBookingMapFragment && status() == "Riding" }
        backend(booking.id, """{"event":{"event":"pause"}}""")
        program.click("Park or end")
        program.waitFor("error dialog") { top(program)!!.childFragmentManager.fragments.isNotEmpty() }
        assertEquals("Riding", status())
    }

    @Test
    fun aPhotoProofThatFailsToUploadKeepsTheCameraOpen() = withCamera {
        rideThenSwipeToEnd()
        program.waitFor("camera") { top(program) is ImageCaptureFragment }
        program.backend.stop()
        program.click(SharingViewIds.cameraThirdImage)
        program.waitFor("upload error dialog", 20) { top(program)!!.childFragmentManager.fragments.isNotEmpty() }
        assertTrue(top(program) is ImageCaptureFragment)
    }

    @Test
    fun outsideTheServiceAreaTheRideCannotEnd() {
        val booking = rideThenSwipeToEnd(59.80, 10.60)
        program.waitForText("Outside the business area")
        assertEquals("started", backend(booking.id))
        program.click("Call support")
        assertEquals(Intent.ACTION_DIAL, shadowOf(program.activity).nextStartedActivity.action)
        program.click("Close")
        assertTrue(top(program) is SharingActiveBookingMapFragment)
    }
}
