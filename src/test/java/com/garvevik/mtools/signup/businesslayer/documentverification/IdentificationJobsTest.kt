package com.garvevik.mtools.signup.businesslayer.documentverification

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import de.valvidex.ai.websocket.DocumentType
import de.valvidex.core.IDnowOrchestrator
import de.valvidex.core.ui.IDnowActivity
import de.valvidex.core.ui.consent.IDnowPrivacyActivity
import de.valvidex.core.ui.main.IdSelectionFragment
import de.valvidex.core.ui.main.IntroFragment
import de.valvidex.render.IdRes
import idnowstub.IdnowStubServer
import idnowstub.ws.AiSocketStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Identity verification from the program's start: a new user signs in, opens My account > Identity verification and
 * starts; signup's DocumentVerifier runs the identification against the identity stand-ins the app's settings name.
 */
@RunWith(RobolectricTestRunner::class)
class IdentificationJobsTest {
    @get:Rule
    val program = ProgramRule()

    private lateinit var rest: IdnowStubServer
    private lateinit var socket: AiSocketStubServer
    private val email = "driver@example.test"

    @Before
    fun standIns() {
        rest = IdnowStubServer().start(8481)
        socket = AiSocketStubServer(8482).startServer()
    }

    @After
    fun stop() {
        IDnowOrchestrator.getInstance().release()
        IDnowOrchestrator.instance = null
        rest.stop()
        socket.stop(1000)
    }

    /** Taps the shown entry labelled [label] (its clickable row). */
    private fun tap(label: String, root: View = program.activity.window.decorView) {
        var row: View? = find(root, label) ?: throw AssertionError("no \"$label\" on screen: ${program.texts()}")
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        program.settle()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Signs in, opens the verification screen from the side menu and taps Start; the identification the backend
     * made is known to the identity stand-ins when [known]. Returns its token.
     */
    private fun startVerification(known: Boolean = true, setUp: (AiSocketStubServer.Setup) -> Unit = {}): String {
        program.launch()
        val main = program.signIn() as MToolsSharingMainActivity
        program.click("Skip")
        main.mToolsAppContainerLayout.openDrawer()
        program.settle()
        tap("My account", main.mToolsAppContainerLayout)
        tap("Identity verification", main.mToolsAppContainerLayout)
        program.waitForText("Verify your identity")
        val token = program.backend.documentVerificationToken(email)!!
        if (known) {
            rest.addIdentification(token, "acme", true)
            setUp(socket.addIdentification(token))
        }
        tap("Start")
        return token
    }

    private fun submitted() = program.backend.documentVerificationSubmitted(email)

    @Test
    fun j31_consentShowsTheServersTextsAndDecliningGivesCancelled() {
        val token = startVerification()
        program.waitFor("consent screen") { program.follow() is IDnowPrivacyActivity }
        val consent = program.activity as IDnowPrivacyActivity
        assertEquals("Before we start", consent.findViewById<TextView>(IdRes.title_text_view).text.toString())
        assertEquals(0x1565C0, consent.termsView.currentTextColor and 0xFFFFFF)
        assertTrue(!consent.proceedButton.isEnabled)

        consent.findViewById<View>(IdRes.disagreement_text_view).performClick()
        program.waitFor("cancel sent") { rest.identifications[token]!!.status == "CANCELED" }
        // CANCELLED: the verification screen offers the start again and nothing is submitted.
        assertTrue(consent.isFinishing)
        program.waitForText("Verify your identity")
        assertTrue(program.activity.findViewById<View>(com.garvevik.mtools.signup.R.id.primary_button).isEnabled)
        assertTrue(!submitted())
    }

    @Test
    fun j32_acceptingShowsTheIntroThenTheCountryAndDocumentChoice() {
        val token = startVerification { it.manualClassification = true }
        program.waitFor("consent screen") { program.follow() is IDnowPrivacyActivity }
        val consent = program.activity as IDnowPrivacyActivity
        consent.checkBox.performClick()
        program.settle()
        consent.proceedButton.performClick()
        val session = program.follow() as IDnowActivity
        program.waitForText("How it works")
        assertNotNull(session.supportFragmentManager.findFragmentByTag("IntroFragment") as IntroFragment?)
        (session.supportFragmentManager.findFragmentByTag("IntroFragment") as IntroFragment).nextButton.performClick()
        program.waitFor("country and document choice") {
            session.supportFragmentManager.findFragmentByTag(IdSelectionFragment.TAG) != null
        }
        val selection = session.supportFragmentManager.findFragmentByTag(IdSelectionFragment.TAG) as IdSelectionFragment
        selection.selectedCountry = "Germany"
        selection.adapter.classifyManually(0, DocumentType.PASSPORT)
        program.waitFor("document chosen") { socket.sessions[token]?.documentType == DocumentType.PASSPORT }
    }

    @Test
    fun j31_anUnknownTokenEndsInAnErrorResult() {
        startVerification(known = false)
        // The error is handed back and reported as finished to the backend, whose stored state the screen shows.
        program.waitForText("Verification in progress")
        assertTrue(submitted())
        assertTrue(program.activity is MToolsSharingMainActivity)
    }
}
