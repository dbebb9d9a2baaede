package de.valvidex.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.valvidex.ai.websocket.ResponseFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.dto.CountStartData;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.ui.main.AbortReasonFragment;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.UserInputFragment;
import de.valvidex.core.ui.main.UnsuccessfulFragment;
import de.valvidex.core.util.AppConfig;

import idnowstub.ws.AiSocketStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IDnowSessionTest {

    static final String TOKEN = "TST-AB12C";
    AiSocketStubServer server;
    AiSocketStubServer.Setup setup;
    final List<IDnowResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AiSocketStubServer().startServer();
        setup = server.addIdentification(TOKEN);
        IDnowConfig config = IDnowConfig.Builder.getInstance().build();
        config.endpoint = TOKEN;
        config.interceptors.add(new ServerEnvironment("TST", "http://127.0.0.1:9/", server.url(), "http://127.0.0.1:9/", ".{3}-.{5}$"));
        IDnowOrchestrator.config = config;
        IDnowOrchestrator.appContext = RuntimeEnvironment.getApplication();
        IDnowOrchestrator.getInstance().resultListener = results::add;
        // As the resources call sets them from the customization of the identification.
        AppConfig app = AppConfig.getInstance();
        app.autoCapture = app.sound = app.vibrate = app.livenessEnabled = false;
        app.skipIntro = app.debugMode = app.offlineMode = app.trackingEnabled = false;
        app.flashEnabled = false;
    }

    @After
    public void tearDown() throws Exception {
        IDnowOrchestrator.getInstance().release();
        server.stop(1000);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    IDnowActivity startAtTheDocumentScan() throws InterruptedException {
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        await(() -> activity.sessionState == SessionState.FRONT_SEGMENTATION);
        assertEquals(SessionState.FRONT_SEGMENTATION, activity.sessionState);
        return activity;
    }

    @Test
    public void aCommandWithNoHandlerIsDroppedThenADroppedSocketReconnectsAndResumesTheSession() throws Exception {
        IDnowActivity activity = startAtTheDocumentScan();
        AiSocketStubServer.Session session = server.sessions.get(TOKEN);
        server.push(ResponseFactory.createShowDocumentDataInputResponse(99, TOKEN, SessionState.SHOW_DOCUMENT_DATA_INPUT));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        server.dropConnections();
        await(() -> session.received.lastIndexOf(Command.START) > session.received.indexOf(Command.RECONNECT)
                && session.received.contains(Command.RECONNECT));
        assertTrue(session.received.contains(Command.RECONNECT));
        assertEquals(2, java.util.Collections.frequency(session.received, Command.START));
        assertEquals(SessionState.FRONT_SEGMENTATION, session.state);
        assertEquals(SessionState.FRONT_SEGMENTATION, activity.sessionState);
        assertTrue(results.isEmpty());
    }

    @Test
    public void aRecreatedScreenClosesTheSocketAndEndsTheSessionThreadOfTheOldOne() throws Exception {
        ActivityController<IDnowActivity> screen = Robolectric.buildActivity(IDnowActivity.class).setup();
        await(() -> screen.get().sessionState == SessionState.FRONT_SEGMENTATION);
        Thread sessionThread = IDnowOrchestrator.getInstance().sessionService.looper.getThread();
        assertEquals(1, server.getConnections().size());
        screen.recreate();
        await(() -> server.getConnections().isEmpty() && !sessionThread.isAlive());
        assertTrue(server.getConnections().isEmpty());
        assertFalse(sessionThread.isAlive());
    }

    @Test
    public void aNewerProtocolMajorVersionIsNotFollowed() throws Exception {
        server.protocolVersion = "2.0";
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        await(() -> server.sessions.containsKey(TOKEN) && server.sessions.get(TOKEN).state == SessionState.FRONT_SEGMENTATION);
        // The reply has been sent; give the client time to read and drop it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.sessionState);
    }

    @Test
    public void anErrorFrameEndsInFailureAndAnErrorResult() throws Exception {
        IDnowOrchestrator.config.endpoint = "TST-ZZ99Z";
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        await(() -> activity.sessionState == SessionState.PROCESS_FAILED);
        assertEquals(SessionState.PROCESS_FAILED, activity.sessionState);
        UnsuccessfulFragment failed = (UnsuccessfulFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UnsuccessfulFragment.class.getSimpleName());
        assertNotNull(failed);
        failed.finishButton.performClick();
        assertEquals(1, results.size());
        assertEquals(IDnowResult.IDnowStatusCode.ERROR, results.get(0).statusCode);
    }

    @Test
    public void additionalDocumentWithUserInputRunsToFinish() throws Exception {
        setup.manualClassification = false;
        setup.document = setup.securityFeature = setup.selfie = setup.liveness = false;
        setup.additionalDocumentType = "utility_bill";
        setup.inputFields.add(new UserInputField("street", "idnow.platform.userinput.street", false, null));
        setup.inputFields.add(new UserInputField("kind", "idnow.platform.userinput.kind", true, java.util.Arrays.asList(
                new UserInputField.Option("idnow.platform.userinput.kind.gas", "gas"),
                new UserInputField.Option("idnow.platform.userinput.kind.power", "power"))));
        AppConfig.getInstance().flashEnabled = false;
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        await(() -> UserInputFragment.findInstance(activity) != null);
        UserInputFragment input = UserInputFragment.findInstance(activity);
        assertEquals(2, input.inputFields.size());
        AiSocketStubServer.Session session = server.sessions.get(TOKEN);

        // A value outside the dropdown's options is refused and the input screen stays.
        input.inputFields.get(0).value = "Hauptstr. 1";
        input.inputFields.get(1).value = "water";
        input.continueButton.performClick();
        await(() -> session.received.contains(Command.SUBMIT_DOCUMENT_DATA_INPUT));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SessionState.SUBMIT_DOCUMENT_DATA_INPUT, session.state);

        input.inputFields.get(1).value = "power";
        input.continueButton.performClick();
        await(() -> activity.sessionState == SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE);
        assertEquals("power", session.inputs.get("kind"));
        // Sent once per field, without the refused value again.
        assertEquals(2, session.inputsSent.size());

        // The picture the capture stored for the additional document.
        SessionImageStore.getInstance().defaultImage = jpeg(400, 300);
        DocumentCaptureFragment.findFragment(activity).submitDocument(true);
        await(() -> activity.sessionState == SessionState.DOCUMENT_IMAGE_CONFIRMATION);
        IDnowOrchestrator.getInstance().sendSessionMessage(new CountStartData(SessionState.DOCUMENT_IMAGE_CONFIRMATION, 0, true));
        await(() -> !results.isEmpty());
        assertEquals(1, session.additionalImages.size());
        assertEquals(SessionState.FINISHED, session.state);
        assertEquals(IDnowResult.IDnowStatusCode.FINISHED, results.get(0).statusCode);
    }

    static byte[] jpeg(int width, int height) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
