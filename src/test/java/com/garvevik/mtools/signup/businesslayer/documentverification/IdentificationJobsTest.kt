package com.garvevik.mtools.signup.businesslayer.documentverification

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garvevik.mtools.sharing.ProgramRule
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity
import com.jalvolia.zoom.sdk.SessionController
import com.jalvolia.zoom.sdk.ZoomNative
import com.jalvolia.zoom.sdk.ZoomSessionActivity
import com.jalvolia.zoom.sdk.ZoomSessionActivityTest
import de.valvidex.ai.websocket.DocumentType
import de.valvidex.ai.websocket.SessionState
import de.valvidex.ai.websocket.additionalDocument.UserInputField
import de.valvidex.core.IDnowOrchestrator
import de.valvidex.core.IDnowResult
import de.valvidex.core.IDnowSDK
import de.valvidex.core.dto.SessionImageStore
import de.valvidex.core.ui.IDnowActivity
import de.valvidex.core.ui.consent.IDnowPrivacyActivity
import de.valvidex.core.ui.main.AbortReasonFragment
import de.valvidex.core.ui.main.DocumentCaptureFragment
import de.valvidex.core.ui.main.FeedbackFragment
import de.valvidex.core.ui.main.OcrResultFragment
import de.valvidex.core.ui.main.SelfieCaptureFragment
import de.valvidex.core.ui.main.SessionTimeoutFragment
import de.valvidex.core.ui.main.UnsuccessfulFragment
import de.valvidex.core.ui.main.UserInputFragment
import de.valvidex.core.ui.main.VideoSelfieInstructionFragment
import de.valvidex.core.util.AppConfig
import de.valvidex.render.IdRes
import idnowstub.ws.AiSocketStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Identity verification from the program's start: a new user signs in, opens My account > Identity verification and
 * starts; signup's DocumentVerifier runs the identification against the identity stand-ins the app's settings name,
 * with which the backend registered it. Tests set up at the provider only what they change.
 */
@RunWith(RobolectricTestRunner::class)
class IdentificationJobsTest {
    @get:Rule
    val program = ProgramRule()

    private val rest get() = program.identRest
    private val socket get() = program.identSocket
    private val email = "driver@example.test"

    @After
    fun stop() {
        System.clearProperty("valvidex.camera.image")
        System.clearProperty("valvidex.camera.front.image")
        AppConfig.getInstance().minHeight = null
        // The camera's frame thread outlives the screen otherwise.
        ident?.captureManager?.closeCamera()
        IDnowOrchestrator.getInstance().release()
        IDnowOrchestrator.instance = null
        SessionController.shutDown()
    }

    /**
     * Signs in, opens the verification screen from the side menu and taps Start; the identification the backend
     * made and registered is set up with [setUp] at the AI server, or unknown to the provider unless [known].
     * Returns its token.
     */
    private fun startVerification(known: Boolean = true, setUp: (AiSocketStubServer.Setup) -> Unit = {}): String {
        program.launch()
        val main = program.signIn() as MToolsSharingMainActivity
        program.click("Skip")
        main.mToolsAppContainerLayout.openDrawer()
        program.settle()
        program.tapRow("My account", main.mToolsAppContainerLayout)
        program.tapRow("Identity verification", main.mToolsAppContainerLayout)
        program.waitForText("Verify your identity")
        val token = program.backend.documentVerificationToken(email)!!
        if (known) setUp(socket.setups[token]!!) else rest.identifications.remove(token)
        program.tapRow("Start")
        return token
    }

    private fun submitted() = program.backend.documentVerificationSubmitted(email)

    @Test
    fun consentShowsTheServersTextsDecliningGivesCancelledAndAStartAgainFinishes() {
        val token = startVerification(setUp = ::noSteps)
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
        // Started again: a new session of the same identification, through consent and intro, to FINISHED.
        program.tapRow("Start")
        val session = consentAndIntro()
        await("finish screen", session) { "Finish" in program.texts() }
        program.find(session.window.decorView, "Finish")!!.performClick()
        await("pending screen", session) { session.isFinishing && "Verification in progress" in program.texts() }
        assertEquals(SessionState.FINISHED, socket.sessions[token]!!.state)
        assertTrue(submitted())
    }

    /** An identification whose session has no steps: started, it goes on to finish. */
    private fun noSteps(setup: AiSocketStubServer.Setup) {
        setup.document = false; setup.securityFeature = false; setup.selfie = false; setup.liveness = false
    }

    /** On the consent screen: accepts it and starts on the intro. */
    private fun consentAndIntro(): IDnowActivity {
        program.waitFor("consent screen") { program.follow() is IDnowPrivacyActivity }
        val consent = program.activity as IDnowPrivacyActivity
        consent.checkBox.performClick()
        program.settle()
        consent.proceedButton.performClick()
        val session = (program.follow() as IDnowActivity).also { ident = it }
        program.waitForText("How it works")
        program.click("I am ready")
        return session
    }

    @Test
    fun aNewUsersStartRunsThroughTheChosenDocumentAndTheFaceStepsToFinish() {
        cameras()
        val token = startVerification()
        val session = consentAndIntro()
        holdStill(session)
        // the server does not recognise the document, so the user picks its country and type.
        await("country choice", session) { "Germany" in program.texts() }
        program.tapRow("Germany")
        program.click("Select")
        program.tapRow("Identity documents")
        // front and back captured and read; the user confirms the data.
        ocrResult(session).adapter.proceedButton.performClick()
        // the hologram is seen in the frames streamed to the server.
        await("security feature", session) { socket.sessions[token]!!.securityFound }
        // selfie with comparison, then the head turns (the front camera sees another scene for the second).
        val selfie = takeSelfie(session)
        await("liveness instruction", session) { selfie.sessionState == SessionState.SHOW_LIVENESS_INSTRUCTION && selfie.isResumed }
        selfie.primaryButton.performClick()
        await("left head turn", session) { SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION in socket.sessions[token]!!.images }
        write(face, 240, 320, 30)
        Thread.sleep(300)
        // FINISH, the result handed back to DocumentVerifier, reported to the backend.
        await("finish screen", session) { "Finish" in program.texts() }
        program.find(session.window.decorView, "Finish")!!.performClick()
        await("pending screen", session) { session.isFinishing && "Verification in progress" in program.texts() }
        socket.sessions[token]!!.let {
            assertEquals(DocumentType.IDCARD, it.documentType)
            assertEquals("x.de", it.countryCode)
            assertTrue(it.images.keys.containsAll(listOf(SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE, SessionState.BACK_DOCUMENT_IMAGE_CAPTURE, SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION)))
            assertTrue(it.images.values.none(::blank))
            assertTrue(it.ocrConfirmed && it.faceMatched && it.alive)
            assertEquals(SessionState.FINISHED, it.state)
        }
        assertTrue(submitted())
    }

    /** Whether a picture the server got shows nothing (the cameras' pictures have a square in the middle). */
    private fun blank(jpeg: ByteArray) = ImageIO.read(jpeg.inputStream())
        .let { Math.abs((it.getRGB(it.width / 2, it.height / 2) and 0xff) - (it.getRGB(0, 0) and 0xff)) < 8 }

    @Test
    fun anUnknownTokenEndsInAnErrorResult() {
        startVerification(known = false)
        // The error is handed back and reported as finished to the backend, whose stored state the screen shows.
        program.waitForText("Verification in progress")
        assertTrue(submitted())
        assertTrue(program.activity is MToolsSharingMainActivity)
    }

    /** The back camera sees a document, the front camera [face]. */
    private fun cameras() {
        System.setProperty("valvidex.camera.image", picture(320, 240, 255).path)
        System.setProperty("valvidex.camera.front.image", face.path)
    }

    /** The identification starts on the session screen (no consent or intro). */
    private fun session(setUp: (AiSocketStubServer.Setup) -> Unit = {}): IDnowActivity {
        for (key in listOf("consentScreen", "enableIntroScreen", "showFinishScreen", "manualOCR")) {
            rest.customizations["public.idnow.platform.$key"] = "false"
        }
        rest.customizations["public.idnow.platform.liveness.turningface.waitingtime"] = "0"
        cameras()
        startVerification(setUp = setUp)
        program.waitFor("session screen") { program.follow() is IDnowActivity }
        // What DocumentVerifier is handed is kept on its way there.
        val orchestrator = IDnowOrchestrator.getInstance()
        val handOn = orchestrator.resultListener
        orchestrator.resultListener = IDnowSDK.IDnowResultListener { results += it; handOn.onIdentResult(it) }
        return (program.activity as IDnowActivity).also { ident = it }
    }

    private var ident: IDnowActivity? = null
    private val results = mutableListOf<IDnowResult>()

    private val face by lazy { picture(240, 320, 200) }

    private fun picture(width: Int, height: Int, shade: Int) = File.createTempFile("camera", ".png").also {
        it.deleteOnExit()
        write(it, width, height, shade)
    }

    private fun write(file: File, width: Int, height: Int, shade: Int) {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.graphics.apply { color = java.awt.Color(shade, shade, shade) }.fillRect(width / 4, height / 4, width / 2, height / 2)
        ImageIO.write(image, "png", file)
    }

    /** Runs the main looper's due tasks a bounded number at a time (the face screens' animations never let it idle). */
    private fun await(what: String, session: IDnowActivity, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "no $what after 30s; state ${session.sessionState}, server ${socket.sessions.values.map { listOf(it.state, it.ocrConfirmed, it.securityFound, it.faceMatched, it.alive, it.inputs, it.additionalImages.size, it.received.takeLast(8)) }}" }
            var i = 0
            while (i++ < 200 && !looper.isIdle && !done()) looper.runOneTask()
            Thread.sleep(20)
        }
    }

    /** On the document scan the camera's preview is up and the phone lies still, so the document is captured. */
    private fun holdStill(session: IDnowActivity) {
        await("document scan", session) { session.sessionState == SessionState.FRONT_SEGMENTATION }
        val sensors = shadowOf(program.app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        session.captureManager.surfaceListener.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)
        repeat(4) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 9.8f, 0f)).build())
            Thread.sleep(40)
        }
    }

    @Test
    fun theAdditionalDocumentIsSentWithTheUsersInput() {
        val session = session {
            it.document = false; it.securityFeature = false; it.selfie = false; it.liveness = false
            it.additionalDocumentType = "utility_bill"
            it.inputFields.add(UserInputField("street", "idnow.platform.userinput.street", false, null))
        }
        await("user input", session) { UserInputFragment.findInstance(session)?.isResumed == true }
        val input = UserInputFragment.findInstance(session)
        input.inputFields[0].value = "Hauptstr. 1"
        input.continueButton.performClick()
        await("additional document capture", session) { DocumentCaptureFragment.findFragment(session)?.isResumed == true }
        session.captureManager.surfaceListener.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)
        DocumentCaptureFragment.findFragment(session).captureButton.performClick()
        await("document preview", session) { session.sessionState == SessionState.DOCUMENT_IMAGE_CONFIRMATION && DocumentCaptureFragment.findFragment(session)?.isResumed == true }
        DocumentCaptureFragment.findFragment(session).continueButton.performClick()
        await("pending screen", session) { session.isFinishing && "Verification in progress" in program.texts() }
        socket.sessions.values.single().let {
            assertEquals("Hauptstr. 1", it.inputs["street"])
            assertTrue(!blank(it.additionalImages.single()))
            assertEquals(SessionState.FINISHED, it.state)
        }
        assertTrue(submitted())
    }

    /** From the selfie instruction: the selfie is taken and confirmed. */
    private fun takeSelfie(session: IDnowActivity): SelfieCaptureFragment {
        await("selfie instruction", session) { SelfieCaptureFragment.findInstance(session)?.isResumed == true }
        val selfie = SelfieCaptureFragment.findInstance(session)
        selfie.primaryButton.performClick()
        await("selfie camera", session) { selfie.fragmentType == 1 && selfie.isResumed }
        session.captureManager.surfaceListener.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)
        await("face seen", session) { SessionImageStore.getInstance().idFrame != null }
        selfie.captureButton.performClick()
        await("selfie preview", session) { selfie.fragmentType == 2 && selfie.isResumed }
        selfie.primaryButton.performClick()
        return selfie
    }

    private fun ocrResult(session: IDnowActivity): OcrResultFragment {
        await("OCR result", session) { session.sessionState == SessionState.OCR_CONFIRMATION && session.supportFragmentManager.findFragmentByTag(OcrResultFragment::class.java.simpleName)?.isResumed == true }
        return session.supportFragmentManager.findFragmentByTag(OcrResultFragment::class.java.simpleName) as OcrResultFragment
    }

    @Test
    fun ocrDataCalledWrongIsReadFromANewCaptureThenConfirmed() {
        val session = session { it.manualClassification = false; it.documentType = DocumentType.PASSPORT; it.securityFeature = false; it.selfie = false; it.liveness = false }
        val server = { socket.sessions.values.single() }
        holdStill(session)
        ocrResult(session).adapter.let { assertEquals(listOf("Scan again", "Data is correct"), listOf(it.redoButton.text, it.proceedButton.text).map(Any::toString)) }
        ocrResult(session).adapter.redoButton.performClick()
        holdStill(session)
        assertTrue(!server().ocrConfirmed)
        ocrResult(session).adapter.proceedButton.performClick()
        await("pending screen", session) { session.isFinishing && "Verification in progress" in program.texts() }
        assertTrue(server().ocrConfirmed)
        assertEquals(IDnowResult.IDnowStatusCode.FINISHED, results.single().statusCode)
        assertTrue(submitted())
    }

    @Test
    fun aStateLeftPastTheSessionTimeoutGivesCancelled() {
        rest.customizations["public.idnow.platform.session.timeout"] = "30"
        val session = session()
        holdStill(session)
        await("document choice", session) { session.sessionState == SessionState.FRONT_MANUAL_CLASSIFICATION }
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        program.waitFor("abort sent") { socket.sessions.values.single().aborted }
        assertEquals("cancel-classif-front-manual", results.single().message)
        assertEquals(IDnowResult.IDnowStatusCode.CANCELLED, results.single().statusCode)
        program.waitForText("Verify your identity")
        assertTrue(!submitted())
    }

    @Test
    fun aSelfieNotOfTheHolderEndsInFailure() {
        val session = session { it.document = false; it.securityFeature = false; it.liveness = false; it.sameFace = false }
        takeSelfie(session)
        await("failure screen", session) { session.supportFragmentManager.findFragmentByTag(UnsuccessfulFragment::class.java.simpleName)?.isResumed == true }
        assertEquals(SessionState.PROCESS_FAILED, socket.sessions.values.single().state)
        (session.supportFragmentManager.findFragmentByTag(UnsuccessfulFragment::class.java.simpleName) as UnsuccessfulFragment).finishButton.performClick()
        assertEquals(IDnowResult.IDnowStatusCode.ERROR, results.single().statusCode)
        program.waitForText("Verification in progress")
        assertTrue(submitted())
    }

    @Test
    fun abortingWithAReasonGivesCancelledAndAStartAgainFinishes() {
        rest.customizations["public.idnow.platform.abort.ident.choose.reason"] = "true"
        val session = session()
        holdStill(session)
        await("document choice", session) { session.sessionState == SessionState.FRONT_MANUAL_CLASSIFICATION }
        session.onBackPressed()
        program.settle()
        session.findViewById<View>(IdRes.abort_button).performClick()
        program.settle()
        val reasons = AbortReasonFragment.findFragment(session)
        reasons.reasonSelected = true
        reasons.selectedReason = "idnow.platform.abort.reason.no.document"
        reasons.submitButton.performClick()
        program.waitFor("abort sent") { socket.sessions.values.single().aborted }
        program.waitForText("Verify your identity")
        assertTrue(session.isFinishing)
        assertTrue(!submitted())
        // Started again: a new session of the same identification (set up with no steps now) runs to FINISHED.
        noSteps(socket.setups[socket.sessions.keys.single()]!!)
        program.tapRow("Start")
        program.waitFor("pending screen") { program.follow() !is IDnowActivity && "Verification in progress" in program.texts() }
        socket.sessions.values.single().let { assertTrue(!it.aborted); assertEquals(SessionState.FINISHED, it.state) }
        assertTrue(submitted())
    }

    @Test
    fun theServersFeedbackIsShownDuringTheSelfie() {
        val session = session { it.document = false; it.securityFeature = false; it.liveness = false }
        await("selfie instruction", session) { SelfieCaptureFragment.findInstance(session)?.isResumed == true }
        SelfieCaptureFragment.findInstance(session).primaryButton.performClick()
        await("selfie camera", session) { session.sessionState == SessionState.FACE_FRONTAL_IMAGE_VERIFICATION }
        socket.push(AiSocketStubServer.feedback(0, socket.sessions.keys.single(), "idnow.platform.userfeedback.face.notfound"))
        await("feedback shown", session) { FeedbackFragment.find(session.supportFragmentManager)?.isResumed == true }
        assertTrue(program.texts().toString(), "We cannot see your face" in program.texts())
        // The feedback's time runs out well within the live session: no timeout screen follows.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(program.texts().toString(), session.supportFragmentManager.findFragmentByTag(SessionTimeoutFragment::class.java.simpleName) == null)
        assertTrue(program.texts().toString(), program.texts().none { it.startsWith("Your session timeout") })
    }

    /** An identification set up with 3D liveness only: its instruction screen starts the face liveness module. */
    private fun liveness(): Pair<IDnowActivity, ZoomSessionActivity> {
        val session = session {
            it.document = false; it.securityFeature = false; it.selfie = false; it.liveness = false
            it.faceLiveness3d = true
        }
        await("3D liveness instruction", session) { VideoSelfieInstructionFragment.findInFragmentManager(session)?.isResumed == true }
        VideoSelfieInstructionFragment.findInFragmentManager(session).startButton.performClick()
        val zoom = program.follow() as ZoomSessionActivity
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return session to zoom
    }

    @Test
    fun faceLiveness3dSendsItsSessionAndImagesThenFinishes() {
        val (session, zoom) = liveness()
        // The user's face in front of the camera, frame by frame.
        for (i in 0 until 3 + 2 * ZoomNative.FRAMES_PER_CAPTURE) {
            if (zoom.isFinishing) break
            zoom.processFrame(ZoomSessionActivityTest.faceFrame(i), ZoomSessionActivityTest.W, ZoomSessionActivityTest.H)
            zoom.sessionController.executor.submit {}.get(5, TimeUnit.SECONDS)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        await("pending screen", session) { session.isFinishing && "Verification in progress" in program.texts() }
        val server = socket.sessions.values.single()
        assertTrue(server.alive3d)
        assertTrue(server.livenessSessionToken.isNotEmpty())
        assertEquals(SessionState.FINISHED, server.state)
        assertTrue(submitted())
    }

    @Test
    fun cancellingTheLivenessStepLeavesItToBeStartedAgain() {
        val (session, zoom) = liveness()
        zoom.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(zoom).resultCode)
        assertTrue(zoom.isFinishing)
        await("instruction again", session) { VideoSelfieInstructionFragment.findInFragmentManager(session)?.isResumed == true }
        assertEquals(SessionState.JALVOLIA_LIVENESS, session.sessionState)
        assertTrue(!socket.sessions.values.single().received.contains(de.valvidex.ai.websocket.core.Command.JALVOLIA_LIVENESS))
    }
}
