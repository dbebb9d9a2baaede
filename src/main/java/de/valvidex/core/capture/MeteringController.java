package de.valvidex.core.capture;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Controller class for managing periodic metering requests to the camera
 */
public class MeteringController {
    /**
     * Objects that host this metering controller
     */
    public interface Host {
    }


    /**
     * Handles the delayed messages that trigger metering requests
     */
    public static class MeteringHandler extends Handler {
        /**
         * The weak reference does not keep the controller reachable from the shared handler.
         */
        public WeakReference<MeteringController> controllerRef;

        /**
         * The constructor for metering handler
         *
         * @param controller metering controller
         */
        public MeteringHandler(MeteringController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        /**
         * Sets metering controller
         *
         * @param controller new metering controller to set
         */
        public void setController(MeteringController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        /**
         * Handles a metering message and schedules the next one
         *
         * @param msg the released event message
         */
        @Override
        public void handleMessage(Message msg) {
            // Once the controller is inactive, no next message is scheduled, so the metering loop
            // stops.
            MeteringController controller = controllerRef.get();
            if (controller == null || !controller.active) return;

            switch (msg.what) {
                case 1:
                    synchronized (controller.countLock) {
                        // Center metering fires only after ten net increments of pendingCount,
                        // which then restarts from 0.
                        if (controller.pendingCount>=10) {
                            controller.pendingCount = 0;
                            // The host must be a CaptureController.MeteringCallback, or this cast
                            // throws ClassCastException.
                            CaptureController.MeteringCallback callback = (CaptureController.MeteringCallback) controller.host;
                            CaptureController captureController = callback.captureController;
                            FrameSize frameSize = captureController.frameSize;
                            // meter on the center of the frame
                            captureController.setMeteringArea(null, null,
                                    new Rect(frameSize.width / 2, frameSize.height / 2, frameSize.width / 2, frameSize.height / 2));
                        }
                    }

                    Objects.requireNonNull(controller);
                    // The next check is scheduled 5000 ms later, so the loop runs while the
                    // controller is active.
                    handler.sendEmptyMessageDelayed(1, 5000L);

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * One handler is shared by all instances; the newest controller takes it over.
     */
    public static MeteringHandler handler;

    public Integer pendingCount = 0;

    private final Object countLock = new Object();

    public Host host;
    /**
     * Defaults to false, so handled messages do nothing until it is set to true.
     */
    public boolean active;

    public MeteringController(Host host){
        this.host = host;

        if (handler == null) {
            handler = new MeteringHandler(this);
        } else {
            handler.setController(this);
        }
    }

    /**
     * Increases the pending count for the types 0, 4 and 5, otherwise
     * decreases it while it is at least 1
     */
    public void onStatusChanged(Integer type){
        synchronized (countLock) {
            boolean toUp;
            // A null type is treated as 1 and so counts as a decrease.
            switch ((type != null) ? type:1) {
                case 0:
                case 4:
                case 5: toUp = true; break;
                default: toUp = false;
            }
            if (toUp) {
                pendingCount++;
            } else if (pendingCount >= 1) {
                pendingCount --;
            }
        }
    }
}
