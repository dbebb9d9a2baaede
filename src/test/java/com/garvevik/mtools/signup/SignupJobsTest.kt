package com.garvevik.mtools.signup

import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.analytics.AnalyticsInitializer
import com.garvevik.mtools.core.config.saveConfiguration
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.core.config.getConfiguration
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.sharing.MToolsSharingApp
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sign-in, sign-up and onboarding jobs from the program's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignupJobsTest {
    @get:Rule
    val program = ProgramRule()

    private fun string(id: Int) = program.app.getString(id)

    /** The sign-in choice alone, as a start without a session shows it. */
    private fun choice() = listOf(string(R.string.mmt_usermodule_sign_up), string(R.string.mmt_usermodule_log_in))

    private fun start() {
        program.launch()
        program.waitForText(string(R.string.mmt_usermodule_log_in))
    }

    private fun type(id: Int, text: String) {
        val view = program.view<View>(id)
        (if (view is MToolsInputField) view.editText else view as EditText).setText(text)
    }

    private fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    /** The texts of the dialog shown last (the app's message and error dialogs). */
    private fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.let { dialog ->
        shown(dialog.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
    }.orEmpty()

    private fun screen() = (program.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun aWrongPasswordIsRefusedWithItsMessage() {
        start()
        program.click(R.id.choice_fourth_button)
        // a malformed e-mail is shown as such under the field
        type(R.id.username_input_field, "driver@")
        program.settle()
        assertTrue(program.texts().toString(), string(R.string.mmt_usermodule_validation_invalid_mail) in program.texts())
        type(R.id.username_input_field, "driver@example.test")
        program.settle()
        assertTrue(string(R.string.mmt_usermodule_validation_invalid_mail) !in program.texts())
        type(R.id.password_input_field, "wrong-password")
        program.click(R.id.sign_in_button)
        program.waitFor("sign-in error") { string(R.string.mmt_usermodule_signin_error_unauthorized_message) in dialogTexts() }
        assertTrue(program.activity !is MToolsSharingMainActivity)
    }

    @Test
    fun signUpWithOptInsThenOnboardingToTheMainScreen() {
        program.backend.setOnboarding("invoice_address", true)
        program.backend.setOnboarding("vehicle_details", true)
        start()
        program.click(R.id.choice_third_button)
        type(R.id.usernameInputField, "new.driver@example.test")
        type(R.id.passwordInputField, "secret-pass-1")
        program.view<CheckBox>(R.id.termsConditionsCheckbox).isChecked = true
        program.view<CheckBox>(R.id.privacyPolicyCheckbox).isChecked = true
        shown(program.activity.window.decorView).filter { it.id == R.id.mmt_sign_up_opt_in_item_check_box }
            .forEach { (it as CheckBox).isChecked = true }
        program.click(R.id.signUpButton)

        // e-mail verification: ask for a new code, then type the one the "mail" brings
        program.waitFor("e-mail verification", 20) { program.activity.findViewById<View>(R.id.email_verification_confirm_code_button) != null }
        val first = program.backend.verificationCode("new.driver@example.test")
        clickLink(R.id.email_verification_resend_code_label)
        program.waitFor("a new code") { program.backend.verificationCode("new.driver@example.test") != first }
        ShadowDialog.getLatestDialog()?.dismiss()
        type(R.id.email_verification_code_input_field, program.backend.verificationCode("new.driver@example.test")!!)
        program.click(R.id.email_verification_confirm_code_button)

        program.waitFor("profile details", 20) { program.activity.findViewById<View>(R.id.mtools_profile_details_submit_button) != null }
        type(R.id.mtools_profile_details_first_name_input, "Ola")
        type(R.id.mtools_profile_details_last_name_input, "Nordmann")
        program.click(R.id.mtools_profile_details_submit_button)

        program.waitFor("invoice address", 20) { program.activity.findViewById<View>(R.id.mtools_invoice_details_submit_button)?.isShown == true }
        type(R.id.mtools_invoice_details_street, "Storgata")
        type(R.id.mtools_invoice_details_house, "1")
        type(R.id.mtools_invoice_details_postal_code, "0155")
        type(R.id.mtools_invoice_details_city, "Oslo")
        program.click(R.id.mtools_invoice_details_submit_button)

        program.waitFor("vehicle details", 20) { program.activity.findViewById<View>(R.id.mtools_vehicle_details_submit_button)?.isShown == true }
        type(R.id.mtools_vehicle_details_vehicle_make, "Volvo")
        type(R.id.mtools_vehicle_details_vehicle_model, "V70")
        type(R.id.mtools_vehicle_details_vehicle_plate, "EL12345")
        program.click(R.id.mtools_vehicle_details_submit_button)

        program.waitFor("document verification", 20) { "DocumentVerification" in screen()?.javaClass?.simpleName.orEmpty() }
        program.click(string(R.string.mmt_usermodule_document_verification_later))
        program.waitFor("main screen", 30) { program.follow() is MToolsSharingMainActivity }
        val stored = { part: String, key: String -> program.backend.userValue("new.driver@example.test", part, key) }
        assertEquals(listOf("true", "true"), listOf(stored("opt_ins", "marketing"), stored("opt_ins", "tracking")))
        assertEquals(listOf("Nordmann", "Oslo", "Volvo"), listOf(stored("profile", "last_name"), stored("address", "city"), stored("vehicle_details", "make")))
    }

    @Test
    fun theGuestChoiceIsOfferedOnlyWhenConfiguredAndReachesTheTrackers() {
        // the shipped configuration offers no guest mode: the app hands the sign-up no guest screen
        val app = program.app as MToolsSharingApp
        app.mToolsCoreInMemoryCache.saveConfiguration(app.getAppConfig().copy(guestModeEnabled = true))
        AnalyticsInitializer.updateOptOut(false, app, app.getAppConfig(), SharedPrefsHelper(app, "mtools_app_prefs"))
        start()
        program.click(R.id.choice_second_button)
        program.background()
        program.waitFor("the guest event at the tracker's service", 30) { "Guest Mode Entered" in program.backend.trackedEvents() }
        assertTrue(program.follow() is MToolsUserSdkActivity)
    }

    @Test
    fun theTenantIsIdentifiedByItsInvitationKey() {
        val app = program.app as MToolsSharingApp
        app.mToolsCoreInMemoryCache.saveConfiguration(app.getAppConfig().copy(runtimeClientName = true))
        program.launch()
        program.click(R.id.footer_continue_button)
        type(R.id.form_input_field, "garvevik")
        program.click(R.id.form_submit_button)
        program.waitForText(string(R.string.mmt_usermodule_log_in))
        assertEquals("mtools-sharing", app.mToolsCoreInMemoryCache.getConfiguration()!!.clientName)
        // the sign-in choice (with the runtime tenant's "Continue") alone: the tenant screens are gone
        assertEquals(listOf(string(R.string.mmt_usermodule_continue)) + choice(), program.texts())
    }

    @Test
    fun aPasswordResetIsRequestedFromTheSignInScreen() {
        start()
        program.click(R.id.choice_fourth_button)
        clickLink(R.id.reset_password_text)
        type(R.id.emailInputField, "driver@example.test")
        program.click(R.id.resetPasswordButton)
        program.waitFor("reset confirmation") { string(R.string.mmt_usermodule_reset_password_success_message) in dialogTexts() }
    }

    @Test
    fun aStoredSessionLogsInAgainRefreshingItsTokenThenLogsOut() {
        start()
        // back on the main screen leaves the app: the sign-in flow is not returned to
        program.signIn().onBackPressed()
        program.settle()
        assertTrue(program.activity.isFinishing)
        program.backend.expireAccessTokens()
        program.launch()
        program.waitFor("main screen from the stored session", 30) { program.follow().let { it is MToolsSharingMainActivity && it.window.decorView.isShown } }
        logOut()
    }

    @Test
    fun lockScreensForMaintenanceAndAnOutdatedClientRetryAndARevokedSessionSignsOut() {
        program.backend.setMaintenance(true)
        program.launch()
        program.waitForText(string(R.string.mmt_core_server_maintenance_label))
        program.backend.setMaintenance(false)
        program.backend.setMinClientVersion("99.0")
        program.click(R.id.mmt_core_confirm_button)
        program.waitForText(string(R.string.mmt_core_client_outdated_header))
        program.backend.setMinClientVersion(null)
        program.click(R.id.mmt_core_confirm_button)
        program.waitForText(string(R.string.mmt_usermodule_log_in))
        assertEquals(choice(), program.texts())

        // the main screen's next call (the consents) is refused: one sign-out, one sign-in screen
        val main = program.signIn()
        program.backend.revokeSessions("driver@example.test")
        drawerItem("My account")
        tap("Consents")
        program.waitFor("sign-out", 30) { main.isFinishing }
        program.settle()
        val started = generateSequence { shadowOf(main).nextStartedActivity }.take(3).map { it.component?.className }.toList()
        assertEquals(listOf(MToolsUserSdkActivity::class.java.name), started)
        program.launch()
        program.waitForText(string(R.string.mmt_usermodule_log_in))
    }

    @Test
    fun consentingToTrackingFromTheSideMenuLetsTheTrackerReceiveTheEvents() {
        start()
        program.signIn()
        drawerItem("My account")
        tap("Consents")
        val title = { id: Int -> all(program.activity.window.decorView).firstOrNull { it is TextView && it.text == string(id) } }
        val toggle = { id: Int -> (title(id)!!.parent as View).findViewById<View>(R.id.mmt_legal_opt_in_item_toggle).performClick() }
        program.waitFor("the tracking consent") { title(R.string.mmt_usermodule_opt_in_tracking) != null }
        // "News and offers" leaves analytics off: the tracking consent alone decides
        toggle(R.string.mmt_usermodule_opt_in_marketing)
        program.waitFor("marketing consent stored") { program.backend.userValue("driver@example.test", "opt_ins", "marketing") == "true" }
        program.settle()
        assertTrue(MixpanelAPI.getInstance(program.app, (program.app as MToolsSharingApp).getAppConfig().mixpanelKey!!).hasOptedOutTracking())
        toggle(R.string.mmt_usermodule_opt_in_tracking)
        program.waitFor("tracking consent stored") { program.backend.userValue("driver@example.test", "opt_ins", "tracking") == "true" }
        assertEquals(false, AnalyticsInitializer.readCachedOptOut(SharedPrefsHelper(program.app, "mtools_app_prefs")))

        logOut()
        program.signIn()
        program.background()
        program.waitFor("login events at the tracker's service", 30) { program.backend.trackedEvents().containsAll(listOf("Login Started", "Login Completed")) }
    }

    private fun drawerItem(label: String) {
        val drawer = (program.activity as MToolsSharingMainActivity).mToolsAppContainerLayout
        drawer.openDrawer()
        program.settle()
        // the last items (log out) lie below the small screen's fold
        all(drawer).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        program.settle()
        tap(label)
    }

    private fun logOut() {
        drawerItem(string(R.string.mmt_core_logout_label))
        program.waitFor("sign-in choice after log out") { program.follow() is MToolsUserSdkActivity && string(R.string.mmt_usermodule_log_in) in program.texts() }
    }

    /** Taps the link in the text view [id]. */
    private fun clickLink(id: Int) {
        val label = program.view<TextView>(id)
        (label.text as Spanned).getSpans(0, label.text.length, ClickableSpan::class.java).single().onClick(label)
        program.settle()
    }

    /** Taps the row whose label is [label] (the tap lands on the row, not on its text). */
    private fun tap(label: String) {
        var row: View? = all(program.activity.window.decorView).firstOrNull { it is TextView && it.text?.toString() == label }
            ?: throw AssertionError("no \"$label\" on screen: ${program.texts()}")
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        program.settle()
    }
}
