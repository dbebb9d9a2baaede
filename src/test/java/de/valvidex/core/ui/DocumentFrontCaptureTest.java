package de.valvidex.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** J33: the camera's frames of a held-still document are segmented, classified, tracked and captured, front and back. */
@RunWith(RobolectricTestRunner.class)
public class DocumentFrontCaptureTest {

    static final String TOKEN = "TST-CD34E";
    AiSocketStubServer server;
    IDnowActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AiSocketStubServer().startServer();
        server.addIdentification(TOKEN);
        IDnowConfig config = IDnowConfig.Builder.getInstance().build();
        config.endpoint = TOKEN;
        config.interceptors.add(new ServerEnvironment("TST", "http://127.0.0.1:9/", server.url(), "http://127.0.0.1:9/", ".{3}-.{5}$"));
        IDnowOrchestrator.config = config;
        IDnowOrchestrator.appContext = RuntimeEnvironment.getApplication();
        AppConfig app = AppConfig.getInstance();
        app.autoCapture = app.sound = app.vibrate = app.livenessEnabled = false;
        app.skipIntro = app.debugMode = app.offlineMode = app.trackingEnabled = false;
        app.flashEnabled = false;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("valvidex.camera.image");
        // The camera's frame thread outlives the test otherwise, feeding the next session.
        activity.captureManager.closeCamera();
        IDnowOrchestrator.getInstance().release();
        server.stop(1000);
    }

    @Test
    public void documentHeldStillIsCapturedFrontAndBack() throws Exception {
        File picture = File.createTempFile("document", ".png");
        picture.deleteOnExit();
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(32, 24, 256, 192);
        ImageIO.write(image, "png", picture);
        System.setProperty("valvidex.camera.image", picture.getPath());
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);

        activity = Robolectric.buildActivity(IDnowActivity.class).setup().get();
        IDnowSessionTest.await(() -> activity.sessionState == SessionState.FRONT_SEGMENTATION);
        activity.captureManager.surfaceListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // The phone lies still: calm readings over more than 50 ms.
        for (int i = 0; i < 4; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 9.8f, 0f}).build());
            Thread.sleep(40);
        }
        IDnowSessionTest.await(() -> activity.sessionState == SessionState.OCR_CONFIRMATION);

        AiSocketStubServer.Session session = server.sessions.get(TOKEN);
        assertTrue(session.received.contains(Command.SEGMENTATION));
        assertTrue(session.received.contains(Command.CLASSIFICATION));
        assertTrue(session.received.contains(Command.TRACKING_CONFIRMATION));
        assertTrue(session.images.containsKey(SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE));
        assertTrue(session.images.containsKey(SessionState.BACK_DOCUMENT_IMAGE_CAPTURE));
        assertEquals(SessionState.OCR_CONFIRMATION, activity.sessionState);
    }
}
