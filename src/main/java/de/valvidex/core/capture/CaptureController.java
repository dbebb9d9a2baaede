package de.valvidex.core.capture;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Steers a running camera for the screens: metering and focus on an area, and whether frames are
 * taken at all (off while a feedback screen covers the preview).
 */
public class CaptureController {

    public final CameraController2 camera;
    public final FrameSize frameSize;
    public volatile boolean active = true;

    public CaptureController(CameraController2 camera, FrameSize frameSize) {
        this.camera = camera;
        this.frameSize = frameSize;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Meters and focuses on the given area of the frame; without one, on the touched point.
     */
    public void setMeteringArea(View view, MotionEvent event, Rect area) {
        if (camera == null) {
            return;
        }
        if (area == null && event != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            area = new Rect(x, y, x, y);
        }
        if (area != null) {
            camera.focusOnTouch(view, event, area);
        }
    }

    /**
     * The metering host of a camera: the metering loop reaches the controller through it.
     */
    public static class MeteringCallback implements MeteringController.Host {
        public final CaptureController captureController;

        public MeteringCallback(CaptureController captureController) {
            this.captureController = captureController;
        }
    }
}
