package de.valvidex.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.util.AppConfig;

import idnowstub.ws.AiSocketStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        setup.manualClassification = true;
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
        app.flashEnabled = true;
    }

    @After
    public void tearDown() throws Exception {
        IDnowOrchestrator.getInstance().release();
        server.stop(1000);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheSessionOnTheServer() throws Exception {
        IDnowActivity activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        await(() -> activity.sessionState == SessionState.FRONT_MANUAL_CLASSIFICATION);
        assertEquals(SessionState.FRONT_MANUAL_CLASSIFICATION, activity.sessionState);
    }
}
