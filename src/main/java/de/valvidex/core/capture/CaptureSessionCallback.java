/*
 * Finishes preview setup once the camera session is configured. It stores the session, starts the
 * repeating preview with an AF mode chosen per device, and arms the metering tracker.
 */
package de.valvidex.core.capture;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.render.R;

import java.util.Arrays;

public class CaptureSessionCallback
    extends CameraCaptureSession.StateCallback {

    public final CameraController controller;

    public CaptureSessionCallback(CameraController host) {
        controller = host;
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {

    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // If the device was closed in the meantime (release or a disconnect sets it to null), the
        // session is neither stored nor used.
        if (controller.cameraDevice == null) {
            return;
        }

        controller.captureSession = session;

        // Devices whose manufacturer matches and whose model appears in the resource list get AF
        // turned off in the repeating request. All other devices get the mode that setAfMode
        // picks.
        String[] samsungRefocus = IDnowOrchestrator.appContext
                .getResources().getStringArray(R.array.samsung_refocus_models);
        boolean isSpecialCase = false;
        if(Build.MANUFACTURER.contains("samsung")){
            if(Arrays.asList(samsungRefocus).contains(Build.MODEL)){
                isSpecialCase = true;
            }
        }

        if(isSpecialCase){
            if(controller.captureSession != null){
                controller.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF);
                controller.lastRequest = controller.requestBuilder.build();
                try {
                    controller.captureSession.setRepeatingRequest(controller.lastRequest,
                            controller.captureCallback, controller.backgroundHandler);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            if(controller.captureSession != null){
                controller.setAfMode(controller.requestBuilder);
                controller.lastRequest = controller.requestBuilder.build();
                try {
                    controller.captureSession.setRepeatingRequest(controller.lastRequest,
                            controller.captureCallback, controller.backgroundHandler);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        if(Build.MANUFACTURER.contains("OnePlus")){
            // For one manufacturer, focusOnTouch runs with a zero-area rectangle at the centre of
            // the maximum size. For example, maxWidth 4000 and maxHeight 3000 give Rect(2000,
            // 1500, 2000, 1500).
            controller.focusOnTouch(null, null,
                    new Rect(
                            (controller.settings.maxWidth / 2),
                            (controller.settings.maxHeight / 2),
                            (controller.settings.maxWidth / 2),
                            (controller.settings.maxHeight / 2)
                    )
            );
        }

        // The tracker is armed once per session by posting message 1 after 5000 ms. release clears
        // active and removes that message, so the next session arms it again.
        if (!controller.focusStateTracker.active) {
            controller.focusStateTracker.active = true;
            MeteringController.handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }
}
