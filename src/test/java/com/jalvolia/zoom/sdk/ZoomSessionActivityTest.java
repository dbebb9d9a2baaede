package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZoomSessionActivityTest {
    public static final int W = 64, H = 48;

    ZoomSessionResult received;
    boolean answers = true;
    ZoomSessionActivity activity;

    /** Launches a session whose processor answers as the identification's processor does. */
    ZoomSessionActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        ZoomSessionActivity.createAndLaunchZoomSession(app, new ZoomFaceMapProcessor() {
            @Override
            public void processZoomSessionResultWhileZoomWaits(ZoomSessionResult result, ZoomFaceMapResultCallback callback) {
                received = result;
                if (!answers) {
                    return;
                }
                if (result.getStatus() == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
                    callback.succeed();
                } else {
                    callback.cancel();
                }
            }
        });
        activity = Robolectric.buildActivity(ZoomSessionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return activity;
    }

    @After
    public void tearDown() {
        SessionController.shutDown();
    }

    public static byte[] faceFrame(int shade) {
        byte[] frame = new byte[W * H * 3 / 2];
        for (int i = 0; i < W * H; i++) {
            frame[i] = (byte) ((i % W) * 3 + shade);
        }
        return frame;
    }

    @Test
    public void sessionWithoutFaceShowsRetryScreenThenNewSession() throws Exception {
        ZoomSessionActivity activity = launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < ZoomNative.MAX_FRAMES_WITHOUT_FACE + 5 && !(shownScreen(activity) instanceof RetryScreenFragment); i++) {
            activity.processFrame(new byte[W * H * 3 / 2], W, H);
            activity.sessionController.executor.submit(new Runnable() { public void run() { } }).get(5, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        RetryScreenFragment retryScreen = (RetryScreenFragment) shownScreen(activity);
        assertEquals(null, received);
        assertTrue(!activity.isFinishing());
        // "I'm ready" on the retry screen begins a new session screen.
        retryScreen.nextButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shownScreen(activity) instanceof ZoomFaceFragment);
    }

    @Test
    public void aProcessorThatNeverAnswersEndsTheSessionAfterAMinute() throws Exception {
        answers = false;
        ZoomSessionActivity activity = launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3 + 2 * ZoomNative.FRAMES_PER_CAPTURE && received == null; i++) {
            activity.processFrame(faceFrame(i), W, H);
            activity.sessionController.executor.submit(new Runnable() { public void run() { } }).get(5, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, received.getStatus());
        assertTrue(!activity.isFinishing());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    static android.app.Fragment shownScreen(ZoomSessionActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.zoomSessionLayout);
    }
}
