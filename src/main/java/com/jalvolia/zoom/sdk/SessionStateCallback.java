/*
 * Completes the camera preview once the capture session is ready. It stores the session in the
 * Camera2Preview, sets continuous-picture autofocus (AF mode 4) and auto exposure (AE mode 1)
 * where the camera lists them, and starts the repeating preview request.
 */
package com.jalvolia.zoom.sdk;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public Camera2Preview preview;

    public SessionStateCallback(Camera2Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        // If the device was closed or disconnected while the session was being set up, the session
        // is ignored.
        if (Camera2Preview.getCameraDevice(this.preview) != null) {
            Camera2Preview.setCaptureSession(this.preview, cameraCaptureSession);
            try {
                if (Camera2Preview.isCapabilitySupported(this.preview, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, 4)) {
                    Camera2Preview.getRequestBuilder(this.preview).set(CaptureRequest.CONTROL_AF_MODE, 4);
                }
                if (Camera2Preview.isCapabilitySupported(this.preview, CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, 1)) {
                    Camera2Preview.getRequestBuilder(this.preview).set(CaptureRequest.CONTROL_AE_MODE, 1);
                }
                // Built after the AF and AE changes so the repeating request carries them.
                CaptureRequest request = Camera2Preview.getRequestBuilder(this.preview).build();
                Camera2Preview.getCaptureSession(this.preview).setRepeatingRequest(request, null, null);
            } catch (CameraAccessException e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
    }
}
