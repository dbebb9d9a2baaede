package com.garvevik.mtools.sharing.view.createbooking

import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import camerastub.ImageFileCameraX
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.BarCodeScanFragment
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.datalayer.PaymentService
import com.garvevik.mtools.sharing.MToolsSharingApp
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.getActiveBooking
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.config.getSharingAppConfig
import com.garvevik.mtools.sharing.config.model.CreateBookingSelectVehicleMode
import com.garvevik.mtools.sharing.config.setSharingAppConfig
import com.garvevik.mtools.sharing.view.booking.ApplyBookingActionLoadingFragment
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Booking by vehicle code and from the map, from the program's start, as a new user: sign in with the stand-in's account, leave the tutorial, then book
 * from the home screen. The phone stands at Stranden in Oslo (the device's location). The map's user adds a payment method
 * on the way; the others have one already (held by the backend stand-in, chosen as the payment screens keep it).
 * Billing declines pre-authorisations unless the test's own call sets it to succeed.
 */
@RunWith(RobolectricTestRunner::class)
class CreateBookingJobsTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun aVehiclePickedOnTheMapIsBookedWithTheSwipeAfterAddingAPaymentMethod() {
        homeScreen(program, CreateBookingSelectVehicleMode.SELECT_ON_MAP)
        pickOnMap(program, "GV-1002")
        swipe(program, program.view(R.id.sharing_swipe_map_swipe_button))
        program.click(R.id.sharing_no_damage_button)
        // a new user has no payment method yet: PayPal is linked on the payment screen
        program.click("Add payment method")
        tapRow(program, "PayPal")
        program.waitForText("driver@example.test")
        (program.activity as MToolsSharingMainActivity).onBackPressedDispatcher.onBackPressed()
        program.waitFor("back on the map") { top(program) is SwipeGestureCreateBookingFragment }
        program.backend.setPaymentsSucceed(true)
        // once PayPal has pre-authorised, the map's loader goes while the booking is posted
        val loader = program.view<View>(R.id.sharing_swipe_map_loading_indicator)
        var loaderWhilePosting: Boolean? = null
        (program.activity as MToolsSharingMainActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is ApplyBookingActionLoadingFragment) loaderWhilePosting = loader.isShown
            }
        }, false)
        swipe(program, program.view(R.id.sharing_swipe_map_swipe_button))
        program.click(R.id.sharing_no_damage_button)
        val booking = waitForBooking(program)
        assertEquals("GV-1002" to BookingStatus.STARTED, booking.vehicle.sku to booking.status)
        assertEquals(false, loaderWhilePosting)
    }

    @Test
    fun aDriverWithoutAVerifiedLicenceIsSentToTheDocumentVerificationInsteadOfAnError() {
        program.backend.setRequireDocumentVerification(true)
        homeScreen(program, CreateBookingSelectVehicleMode.SELECT_ON_MAP)
        choosePaymentMethod(program, sepa = true)
        swipe(program, program.view(R.id.sharing_swipe_map_swipe_button))
        program.click(R.id.sharing_no_damage_button)
        program.waitFor("document verification") { top(program) is DocumentVerificationFragment }
        assertEquals(null, cache(program).getActiveBooking())
    }

    @Test
    fun aTypedVehicleCodeIsPreAuthorisedThenBooked() {
        homeScreen(program, CreateBookingSelectVehicleMode.SCAN_CODE)
        choosePaymentMethod(program, sepa = false)
        program.backend.setPaymentsSucceed(true)
        typeVehicleCode(program, "GV-2001")
        val booking = waitForBooking(program)
        assertEquals("GV-2001" to BookingStatus.STARTED, booking.vehicle.sku to booking.status)
    }

    @Test
    fun aScannedVehicleCodeIsPreAuthorisedThenBooked() {
        homeScreen(program, CreateBookingSelectVehicleMode.SCAN_CODE)
        choosePaymentMethod(program, sepa = false)
        program.backend.setPaymentsSucceed(true)
        val code = QRCodeWriter().encode("GV-2001", BarcodeFormat.QR_CODE, 640, 480)
        backCameraShows(program, BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until 640) for (y in 0 until 480) setRGB(x, y, if (code[x, y]) 0 else 0xffffff)
        })
        program.waitFor("vehicles loaded") { top(program) is ScanCodeCreateBookingFragment }
        program.click(R.id.sharing_map_secondary_button)
        val booking = waitForBooking(program)
        assertEquals("GV-2001" to BookingStatus.STARTED, booking.vehicle.sku to booking.status)
        ProcessCameraProvider.shutdown().get()
    }

    @Test
    fun aWrongVehicleCodeShowsItsError() {
        homeScreen(program, CreateBookingSelectVehicleMode.SCAN_CODE)
        choosePaymentMethod(program, sepa = true)
        val messages = messagesShown(program)
        typeVehicleCode(program, "XX-0000")
        program.waitFor("the error") { program.app.getString(R.string.sharing_validation_error_message) in messages }
        assertEquals(null, cache(program).getActiveBooking())
    }

    @Test
    fun aDeclinedPreAuthorisationShowsItsError() {
        homeScreen(program, CreateBookingSelectVehicleMode.SCAN_CODE)
        choosePaymentMethod(program, sepa = false)
        typeVehicleCode(program, "GV-2001")
        program.waitFor("the payment error") { program.app.getString(R.string.mmt_payment_check_title) in dialogTexts() }
        assertEquals(null, cache(program).getActiveBooking())
    }
}

/** The back camera stand-in shows [picture] from now on. */
internal fun backCameraShows(program: ProgramRule, picture: BufferedImage) {
    val scene = File(program.app.cacheDir, "scene.jpg").also { ImageIO.write(picture, "jpg", it) }
    ProcessCameraProvider.shutdown().get()
    ProcessCameraProvider.configureInstance(ImageFileCameraX.config(scene))
}

/**
 * On the scan-code home screen: open the scanner, which stays open while the back camera sees no code (no scan error),
 * close it, type [code] and send it.
 */
internal fun typeVehicleCode(program: ProgramRule, code: String) {
    backCameraShows(program, BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB))
    program.waitFor("vehicles loaded") { top(program) is ScanCodeCreateBookingFragment }
    val messages = messagesShown(program)
    program.click(R.id.sharing_map_secondary_button)
    program.settle()
    check(program.app.getString(R.string.sharing_scan_error_message) !in messages && top(program) is BarCodeScanFragment) { "the scanner closed: $messages" }
    program.click(R.id.mmt_core_left_button)
    program.view<EditText>(R.id.mmt_core_input_field).setText(code)
    program.click(R.id.mmt_core_submit_button)
    ProcessCameraProvider.shutdown().get()
}

/** The texts the main screen puts up from now on, kept after they go (a snackbar shows for a few seconds only). */
internal fun messagesShown(program: ProgramRule): Set<String> {
    val seen = mutableSetOf<String>()
    fun collect(view: View) {
        if (view is TextView) view.text?.let { seen += it.toString() }
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
    }
    val root = program.activity.window.decorView
    root.viewTreeObserver.addOnGlobalLayoutListener { collect(root) }
    return seen
}

/** The texts of the dialog shown last, if it still shows. */
internal fun dialogTexts(): List<String> {
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::texts).orEmpty()
}

/**
 * From the program's start to a booking of [vehicle] (a sku of the stand-in's seed): launch, sign in as the seeded driver
 * (SEPA account chosen), finish the tutorial, pick the vehicle on the map, swipe, report no damage; with [reserve] the
 * booking is reserved instead (the reserve button). Returns the booking the app keeps; the app then shows its screen.
 */
fun createBookingFromStart(program: ProgramRule, vehicle: String = "GV-1001", reserve: Boolean = false): SharingBooking {
    homeScreen(program, CreateBookingSelectVehicleMode.SELECT_ON_MAP)
    choosePaymentMethod(program, sepa = true)
    pickOnMap(program, vehicle)
    if (reserve) {
        program.click(R.id.sharing_swipe_map_cancel_button)
    } else {
        swipe(program, program.view(R.id.sharing_swipe_map_swipe_button))
        program.click(R.id.sharing_no_damage_button)
    }
    return waitForBooking(program)
}

/** The user taps [vehicle]'s marker on the home screen's map. */
internal fun pickOnMap(program: ProgramRule, vehicle: String) {
    val map = program.view<GeneralMapView>(R.id.sharing_swipe_map_view).googleMap
    val position = vehiclePosition(vehicle)
    program.waitFor("marker of $vehicle") { map.markers.any { it.position.latitude == position.first } }
    map.tap(map.markers.first { it.position.latitude == position.first && it.position.longitude == position.second })
    program.settle()
}

/** Taps the row that shows [label] (the tap lands on the row, not on its text). */
internal fun tapRow(program: ProgramRule, label: String) {
    program.waitForText(label)
    fun find(view: View): View? = when {
        view is TextView && view.text?.toString() == label && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var row = find(program.activity.window.decorView)
    while (row != null && !row.isClickable) row = row.parent as? View
    row!!.performClick()
    program.settle()
}

internal fun cache(program: ProgramRule) = (program.app as MToolsSharingApp).mToolsCoreInMemoryCache

internal fun waitForBooking(program: ProgramRule): SharingBooking {
    program.waitFor("booking", 20) { cache(program).getActiveBooking() != null }
    return cache(program).getActiveBooking()!!
}

/** Launch with the create-booking screen in [mode] (the tenant's setting), device at Stranden, sign in, skip the tutorial. */
internal fun homeScreen(program: ProgramRule, mode: CreateBookingSelectVehicleMode) {
    program.launch()
    val config = cache(program).getSharingAppConfig()!!
    cache(program).setSharingAppConfig(config.copy(sharingConfig = config.sharingConfig.copy(createBookingSelectVehicleMode = mode)), true)
    shadowOf(program.app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.9104; longitude = 10.7260; time = System.currentTimeMillis() }
    )
    program.signIn()
    check(program.activity is MToolsSharingMainActivity) { "no main screen: ${program.activity}" }
    repeat(4) { program.click("Next") }
    program.click("Done")
}

/** The rider's payment method: a SEPA account (or a card) added on the stand-in as Stripe's SDK does, then chosen. */
internal fun choosePaymentMethod(program: ProgramRule, sepa: Boolean) {
    val http = OkHttpClient()
    val token = program.backend.signIn("driver@example.test", "password123")[0]
    fun post(path: String, auth: String, form: FormBody.Builder) = http.newCall(
        Request.Builder().url(program.backend.url() + path).post(form.build()).header("Authorization", "Bearer $auth").build()
    ).execute().use { it.body!!.string() }
    val key = post("payments/stripe/ephemeral_key", token, FormBody.Builder().add("api_version", "2020-03-02"))
    val secret = Regex("\"secret\":\"([^\"]+)\"").find(key)!!.groupValues[1]
    val form = if (sepa) FormBody.Builder().add("type", "sepa_debit").add("sepa_debit[iban]", "DE89370400440532013000")
    else FormBody.Builder().add("type", "card").add("card[number]", "4242424242424242")
    val id = Regex("\"id\":\"([^\"]+)\"").find(post("stripe/payment_methods", secret, form))!!.groupValues[1]
    val details = if (sepa) PaymentMethodDetails.Sepa(id, "3000") else PaymentMethodDetails.Card(id, "Visa", "Visa 4242")
    val payments = PaymentRepository(
        Retrofit.Builder().baseUrl(program.backend.url()).build().create(PaymentService::class.java),
        SharedPrefsHelper(program.app, "mtools_app_prefs")
    )
    runBlocking {
        payments.cachePaymentMethodType(details.type)
        payments.cachePaymentMethodDetails(details)
    }
}

private fun vehiclePosition(sku: String) = when (sku) {
    "GV-1001" -> 59.9105 to 10.7262
    "GV-1002" -> 59.9133 to 10.7425
    else -> 59.9120 to 10.7610
}

/** The user's finger drags the swipe button's thumb from its left end to its right end. */
internal fun swipe(program: ProgramRule, button: MmtSwipeButton) {
    program.waitFor("swipe enabled") { button.isEnabled && button.width > 0 }
    val y = button.height / 2f
    var time = 0L
    fun touch(action: Int, x: Float) = button.dispatchTouchEvent(MotionEvent.obtain(0, time++, action, x, y, 0))
    touch(MotionEvent.ACTION_DOWN, button.paddingStart + 2f)
    for (step in 1..10) touch(MotionEvent.ACTION_MOVE, button.paddingStart + 2f + step * (button.width - button.paddingEnd - 4f) / 10)
    touch(MotionEvent.ACTION_UP, button.width - button.paddingEnd - 2f)
    program.settle()
}

internal fun top(program: ProgramRule): Fragment? =
    (program.activity as MToolsSharingMainActivity).supportFragmentManager.fragments.lastOrNull()
