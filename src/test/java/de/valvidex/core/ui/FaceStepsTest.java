package de.valvidex.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.ui.main.SelfieCaptureFragment;
import de.valvidex.core.ui.main.VideoSelfieInstructionFragment;

import com.jalvolia.zoom.sdk.SessionController;
import com.jalvolia.zoom.sdk.ZoomNative;
import com.jalvolia.zoom.sdk.ZoomSessionActivity;
import com.jalvolia.zoom.sdk.ZoomSessionActivityTest;

import idnowstub.ws.AiSocketStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** J36 and J37: the face steps of an identification started through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class FaceStepsTest {

    SdkStart ident;
    IDnowActivity activity;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("valvidex.camera.image");
        System.clearProperty("valvidex.camera.front.image");
        if (activity != null) {
            activity.captureManager.closeCamera();
        }
        IDnowOrchestrator.getInstance().release();
        SessionController.shutDown();
        ident.stop();
    }

    /** Runs the main looper's due tasks a bounded number at a time: the face screens' endless animations never let it idle. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        do {
            for (int i = 0; i < 200 && !looper.isIdle() && !condition.getAsBoolean(); i++) {
                looper.runOneTask();
            }
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    static File picture(int width, int height, int shade) throws Exception {
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        write(file, width, height, shade);
        return file;
    }

    static void write(File file, int width, int height, int shade) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(shade, shade, shade));
        g.fillRect(width / 4, height / 4, width / 2, height / 2);
        ImageIO.write(image, "png", file);
    }

    @Test
    public void selfieFromTheFrontCameraWithComparisonAndHeadTurnsFinishes() throws Exception {
        ident = new SdkStart("TST-FACE1");
        ident.setup.document = ident.setup.securityFeature = false;
        System.setProperty("valvidex.camera.image", picture(320, 240, 90).getPath());
        File face = picture(240, 320, 200);
        System.setProperty("valvidex.camera.front.image", face.getPath());
        SessionImageStore.getInstance().idFrame = null;
        activity = ident.start();

        await(() -> SelfieCaptureFragment.findInstance(activity) != null);
        SelfieCaptureFragment selfie = SelfieCaptureFragment.findInstance(activity);
        selfie.primaryButton.performClick();
        await(() -> selfie.fragmentType == 1 && selfie.isResumed());
        assertEquals("1", activity.captureManager.cameraParams.facing);
        activity.captureManager.surfaceListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        await(() -> SessionImageStore.getInstance().idFrame != null);
        selfie.captureButton.performClick();
        await(() -> selfie.fragmentType == 2 && selfie.isResumed());
        selfie.primaryButton.performClick();
        await(() -> selfie.sessionState == SessionState.SHOW_LIVENESS_INSTRUCTION && selfie.isResumed());
        AiSocketStubServer.Session session = ident.socket.sessions.get("TST-FACE1");
        assertTrue(session.faceMatched);
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(session.images.get(SessionState.FACE_FRONTAL_IMAGE_VERIFICATION)));
        assertEquals(240, sent.getWidth());

        // Head turns: the user looks left, then right, so the camera sees two scenes.
        selfie.primaryButton.performClick();
        await(() -> activity.sessionState == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION);
        await(() -> session.images.containsKey(SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION));
        write(face, 200, 320, 30);
        Thread.sleep(500);
        await(() -> !ident.results.isEmpty());
        assertTrue(session.alive);
        assertEquals(SessionState.FINISHED, session.state);
        assertEquals(IDnowResult.IDnowStatusCode.FINISHED, ident.results.get(0).statusCode);
    }

    @Test
    public void faceLiveness3dRunsThroughTheModuleAndFinishes() throws Exception {
        ident = new SdkStart("TST-FACE2");
        ident.setup.document = ident.setup.securityFeature = ident.setup.selfie = ident.setup.liveness = false;
        ident.setup.faceLiveness3d = true;
        ident.identification.deviceLicense = "device-TST-FACE2";
        activity = ident.start();
        await(() -> VideoSelfieInstructionFragment.findInFragmentManager(activity) != null
                && VideoSelfieInstructionFragment.findInFragmentManager(activity).isResumed());
        VideoSelfieInstructionFragment.findInFragmentManager(activity).startButton.performClick();

        // The module's session: the user's face in front of the camera, frame by frame.
        ZoomSessionActivity zoom = Robolectric.buildActivity(ZoomSessionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AiSocketStubServer.Session session = ident.socket.sessions.get("TST-FACE2");
        for (int i = 0; i < 3 + 2 * ZoomNative.FRAMES_PER_CAPTURE && !zoom.isFinishing(); i++) {
            zoom.processFrame(ZoomSessionActivityTest.faceFrame(i), ZoomSessionActivityTest.W, ZoomSessionActivityTest.H);
            zoom.sessionController.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        await(() -> !ident.results.isEmpty());
        assertTrue(session.alive3d);
        assertTrue(!session.livenessSessionToken.isEmpty());
        assertEquals(SessionState.FINISHED, session.state);
        assertEquals(IDnowResult.IDnowStatusCode.FINISHED, ident.results.get(0).statusCode);
    }
}
