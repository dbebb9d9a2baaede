package com.garvevik.mtools.payment

import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsFragment
import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The payment jobs from the program's start: sign in, then the side menu's payments item. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    @get:Rule
    val program = ProgramRule()

    private val main get() = program.activity as MToolsSharingMainActivity

    private fun type(id: Int, text: String) {
        program.view<View>(id).let { (it as? EditText ?: it.findViewById<EditText>(com.garvevik.mtools.core.R.id.mmt_core_edit_text)).setText(text) }
    }

    /** Signs in (or, after a restart, comes back signed in) and opens the side menu's payments item. */
    private fun openPayments(restart: Boolean = false) {
        // the user stands in the seeded service area, which allows vouchers
        shadowOf(program.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.9104; longitude = 10.7260; time = System.currentTimeMillis() })
        program.launch()
        if (!restart) program.signIn() else program.follow()
        if ("Skip" in program.texts()) program.click("Skip") // the tutorial after the first sign-in
        main.mToolsAppContainerLayout.openDrawer()
        program.settle()
        program.tapRow("Payments", main.mToolsAppContainerLayout)
    }

    /** The payment method rows: name to (details, ticked). */
    private fun methods(): Map<String, Pair<String?, Boolean>> {
        val list = program.view<ViewGroup>(R.id.payment_methods_recycler)
        return (0 until list.childCount).map(list::getChildAt).associate { row ->
            row.findViewById<TextView?>(R.id.payment_method_name)?.text.toString() to
                (row.findViewById<TextView?>(R.id.payment_method_details)?.takeIf { it.isShown }?.text?.toString() to
                    (row.findViewById<View?>(R.id.payment_check_mark)?.isShown == true))
        }
    }

    /** Leaves the payments screen, which keeps the picked method as the preferred one. */
    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        program.settle()
    }

    /** Runs [steps] on the activity the app opened for a result, then hands its result back to the app. */
    private fun forResult(steps: (Activity) -> Unit) {
        val caller = program.activity
        val request = checkNotNull(shadowOf(caller).peekNextStartedActivityForResult()) { "no activity started: ${program.texts()}" }
        val opened = program.follow()
        steps(opened)
        assertEquals(true, opened.isFinishing)
        shadowOf(caller).receiveResult(request.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
        program.settle()
    }

    /** In Stripe's card picker: types [numbers] in turn (each refused but the last) and adds the card. */
    private fun addCard(vararg numbers: String) = forResult { picker ->
        val field = picker.window.decorView.touchables.filterIsInstance<EditText>().single()
        numbers.forEach {
            field.setText(it)
            program.tapRow("Add card", picker.window.decorView)
            if (it != numbers.last()) program.waitForText("Your card number is invalid")
        }
        program.waitFor("card added") { picker.isFinishing }
    }

    @Test
    fun aCardIsAddedInTheCardPickerPickedAndStaysPreferredAfterARestart() {
        openPayments()
        program.tapRow("Credit card")
        addCard("4000 0000 0000 0001", "4242 4242 4242 4242")
        program.waitFor("card picked") { methods()["Credit card"] == ("Visa ···· 4242" to true) }
        back()

        openPayments(restart = true)
        program.waitFor("card kept") { methods()["Credit card"] == ("Visa ···· 4242" to true) }
        program.tapRow("Credit card")
        forResult { program.tapRow("Visa ···· 4242", it.window.decorView) }
        program.waitFor("card picked again") { methods()["Credit card"] == ("Visa ···· 4242" to true) }
    }

    @Test
    fun aSepaAccountIsAddedAfterTheInvoiceDetailsAWrongIbanRefusedAndStaysPreferredAfterARestart() {
        openPayments()
        program.tapRow("SEPA direct debit")
        // no invoice address yet: it is asked first
        mapOf(R.id.mtools_invoice_details_first_name to "Kari", R.id.mtools_invoice_details_last_name to "Nordmann",
            R.id.mtools_invoice_details_street to "Karl Johans gate", R.id.mtools_invoice_details_house to "22",
            R.id.mtools_invoice_details_postal_code to "0159", R.id.mtools_invoice_details_city to "Oslo").forEach { (id, text) -> type(id, text) }
        program.click(R.id.mtools_invoice_details_submit_button)
        program.waitForText("Add new account")
        program.tapRow("Add new account")
        type(R.id.payment_holder_name_input, "Kari Nordmann")
        type(R.id.payment_iban_input, "DE89370400440532013001")
        program.click(R.id.payment_submit_button)
        program.waitForText("Please enter a valid IBAN")
        type(R.id.payment_iban_input, "DE89370400440532013000")
        program.click(R.id.payment_submit_button)
        program.waitForText("···· 3000")
        program.tapRow("···· 3000")
        back()
        program.waitFor("account picked") { methods()["SEPA direct debit"] == ("SEPA ···· 3000" to true) }
        back()

        openPayments(restart = true)
        program.waitFor("account kept") { methods()["SEPA direct debit"] == ("SEPA ···· 3000" to true) }
    }

    @Test
    fun withoutTheInvoiceFeatureSepaOpensTheAccountListStraightAway() {
        program.backend.removeAccountFeature("invoice_address")
        openPayments()
        program.tapRow("SEPA direct debit")
        program.waitForText("Add new account")
    }

    @Test
    fun payPalIsLinkedAndStaysPreferredAfterARestart() {
        openPayments()
        program.tapRow("PayPal")
        program.waitFor("PayPal linked") { methods()["PayPal"] == ("driver@example.test" to true) }
        back()

        openPayments(restart = true)
        program.waitFor("PayPal kept") { methods()["PayPal"] == ("driver@example.test" to true) }
    }

    @Test
    fun aVoucherIsAddedAndRemovedAndAnUnknownCodeRefused() {
        openPayments()
        type(R.id.payment_voucher_input, "NOSUCHCODE")
        program.click(R.id.payment_add_remove_voucher_button)
        program.waitForText("This voucher code is not valid")
        type(R.id.payment_voucher_input, "welcome10")
        program.click(R.id.payment_add_remove_voucher_button)
        program.waitForText("Voucher applied: 10% off")
        program.click("Remove")
        program.waitFor("voucher removed") { "Voucher applied: 10% off" !in program.texts() && "Add" in program.texts() }
    }

    @Test
    fun afterARideThePayScreenShowsTheUnpaidOutcomeTheMethodIsChangedAndTheRideIsPaid() {
        program.backend.addEndedBooking("driver@example.test", "GV-1001", "DE89370400440532013000")
        program.launch()
        program.signIn()
        program.waitForText("The payment failed.")
        program.waitForText("Pay with 3000")
        // the message comes without an action, so its action button does not show
        assertEquals(false, program.view<View>(com.garvevik.mtools.core.R.id.action_button).isShown)

        program.backend.setPaymentsSucceed(true)
        program.click("Change payment method")
        program.tapRow("Credit card")
        addCard("4242424242424242")
        program.waitFor("card picked") { methods()["Credit card"] == ("Visa ···· 4242" to true) }
        back()
        program.waitFor("booking-paid screen") { main.supportFragmentManager.fragments.any { it is BookingPaidFragment } }
        program.settle()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is BookingPaidFragment })
        assertEquals(listOf("Distance", "0.00 km", "Done", "Ride details"), program.texts().takeLast(4))
        program.click("Ride details")
        program.waitFor("the ride's details") { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is BookingDetailsFragment }
    }
}
