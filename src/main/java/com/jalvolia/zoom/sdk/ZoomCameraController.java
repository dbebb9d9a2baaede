/*
 * Runs a legacy android.hardware.Camera session behind a preview surface. surfaceCreated posts
 * configureAndStartPreview to a Handler, which opens a camera, sets rotation, preview size, format
 * and focus mode, and starts the preview. Each preview frame then goes either to the activity
 * (fallback mode) or to the session processor. The shared static flags in ZoomSessionView
 * (useFallbackView, sizeRatio, aspectRatio) choose between the two paths. The camera is released
 * when the surface is destroyed or release2 runs, and reopened when onError sees code 100. String
 * constants come from decode at run time.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ZoomCameraController extends ZoomSessionView implements Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * XOR mask used by decode; each output character mixes in its index times this value.
     */
    public static long decodeKey = -4841248081937855505L;
    /**
     * Source characters that decode reads by offset; every decode call needs offset plus length
     * within this array.
     */
    public static char[] encodedChars = {};

    public Handler handler;
    /**
     * Set first by releaseCamera so a configure queued or running on the handler returns early;
     * cleared by surfaceCreated and by onError's restart.
     */
    public boolean released = false;
    public CameraPreviewView previewView;
    public SurfaceHolder surfaceHolder;

    public Camera camera = null;
    /**
     * Weak so this controller does not keep the activity alive; every use checks get() for null.
     */
    public WeakReference<ZoomActivity> activityRef;

    /**
     * True only after configureAndStartPreview has returned without throwing; setFrameListener
     * ignores requests until then.
     */
    public boolean pictureReady = false;
    /**
     * Sum of the sensor mount angle and the screen rotation, kept for frame submission and still
     * pictures.
     */
    public int displayOrientation;

    public ZoomCameraController(Activity activity) {
        // Casts unconditionally, so the caller must pass a ZoomActivity or a ClassCastException is
        // thrown.
        this.activityRef = new WeakReference<>((ZoomActivity) activity);

        this.handler = new Handler();

        this.previewView = new CameraPreviewView(activity);
        // Registering the callback is what drives the lifecycle: creation starts the camera and
        // destruction releases it.
        this.previewView.getHolder().addCallback(this);
    }

    @SuppressWarnings("MissingPermission")
    private synchronized void configureAndStartPreview() throws Exception {
        ZoomActivity activity = this.activityRef.get();
        if (this.released || activity == null)
            return;

        if (this.camera == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // openCamera also fills info, whose orientation feeds the rotation math below.
            this.camera = openCamera(info);
            this.camera.setErrorCallback(this);

            int rotation =
                    activity.getWindowManager().getDefaultDisplay().getRotation();

            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // Example: sensor mounted at 270 with the screen at ROTATION_90 gives (270+90)%360 =
            // 0, so the preview is set to (360-0)%360 = 0. At ROTATION_0 it gives 270, and the
            // preview is set to 90.
            this.displayOrientation = (info.orientation + degrees) % 360;
            int camOrientation = (360 - displayOrientation) % 360;

            if (ZoomSessionView.useFallbackView) {
                // Fallback mode subtracts the screen rotation instead: 270 at ROTATION_90 gives
                // (270-90+360)%360 = 180. Adding 360 keeps the result non-negative.
                camOrientation = (info.orientation - degrees + 360) % 360;
            }

            this.camera.setDisplayOrientation(camOrientation);

            Camera.Parameters parameters = this.camera.getParameters();

            CameraInfo camInfo = getCameraInfo();
            // For 1280x720 rotated 90 the ratio is 1280/720 ≈ 1.78; unrotated it is 720/1280 =
            // 0.5625. pickPictureSize compares picture sizes against this value.
            if (camOrientation == 90 || camOrientation == 270) {
                ZoomSessionView.sizeRatio = (float) camInfo.width / camInfo.height;
            } else {
                ZoomSessionView.sizeRatio = (float) camInfo.height / camInfo.width;
            }

            if (ZoomSessionView.useFallbackView) {
                Camera.Size pictureSize = pickPictureSize(parameters, ZoomSessionView.sizeRatio);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }

            parameters.setPreviewSize(camInfo.width, camInfo.height);
            parameters.setPreviewFormat(ImageFormat.NV21);

            parameters.setAutoExposureLock(false);
            parameters.setAutoWhiteBalanceLock(false);

            // Passes the dimensions swapped, height first.
            this.previewView.setAspectRatio(camInfo.height, camInfo.width);

            decode(7, 0, '\u232a').intern();
            decode(38, 107, '\0').intern();
            decode(1, 145, '\u2d79').intern();

            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // Tries focus modes in order and keeps the first one the device supports. The first
            // candidate is allowed only in fallback mode, and if none match the default mode
            // stays.
            if (ZoomSessionView.useFallbackView && supportedFocusModes.contains(decode(18, 52, '\u49f2').intern())) {
                parameters.setFocusMode(decode(18, 52, '\u49f2').intern());
            } else if (supportedFocusModes.contains(decode(16, 146, '\uf220').intern())) {
                parameters.setFocusMode(decode(16, 146, '\uf220').intern());
            } else if (supportedFocusModes.contains(decode(4, 70, '\ud9d2').intern())) {
                parameters.setFocusMode(decode(4, 70, '\ud9d2').intern());
            } else if (supportedFocusModes.contains(decode(5, 162, '\0').intern())) {
                parameters.setFocusMode(decode(5, 162, '\0').intern());
            }

            // Parameters must be applied before the display, callback and startPreview. autoFocus
            // comes last because it needs a running preview.
            this.camera.setParameters(parameters);
            this.camera.setPreviewDisplay(this.surfaceHolder);
            this.camera.setPreviewCallback(this);

            this.camera.startPreview();
            this.camera.autoFocus(this);
        }
    }

    /**
     * Opens a camera only to read its supported sizes and releases it before returning, so
     * configureAndStartPreview can open it later.
     */
    public static synchronized CameraInfo computePreviewSize() throws Exception {
        // Aspect ratio we want, width/height.
        float[] desiredRatios = new float[]{1.7f, 1.6f, 1.5f, 1.4f, 1.3f};
        float minimumResolution = 640.0f;
        float maximumResolution = 1920.0f;
        ArrayList<Camera.Size> sizeCandidates = new ArrayList<Camera.Size>();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera c = openCamera(info);
        Camera.Parameters p = c.getParameters();
        List<Camera.Size> sizes = p.getSupportedPreviewSizes();

        {
            // Sort the list in order from highest resolution to lowest.
            Collections.sort(sizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    // Compares by pixel area, so a larger area sorts first; sizes with equal area
                    // keep no set order.
                    return (rhs.width * rhs.height) - (lhs.width * lhs.height);
                }
            });

            // Highest possible res according to device
            Camera.Size highestSupported = sizes.get(0);

            // Records the device's largest preview size as width, a separator, then height.
            ZoomSessionView.emptyTag = new StringBuilder().append(highestSupported.width).append(decode(1, 167, '\0').intern()).append(highestSupported.height).toString();

            if (!ZoomSessionView.useFallbackView) {
                commit:
                for (float desiredRatio : desiredRatios) {
                    for (Camera.Size size : sizes) {
                        float width = size.width;
                        float ratio = width / size.height;
                        if (ratio < desiredRatio || ratio > 1.9f)
                            continue;

                        if (width < minimumResolution)
                            continue;

                        if (width > maximumResolution)
                            continue;

                        sizeCandidates.add(size);
                    }

                    if (sizeCandidates.size() > 0) {
                        break commit;
                    }
                }
            } else {
                for (Camera.Size size : sizes) {
                    // Exact float equality, so only sizes whose width/height computes to exactly
                    // the shared aspectRatio are kept.
                    if (((float) size.width / size.height) == ZoomSessionView.aspectRatio) {
                        sizeCandidates.add(size);
                    }
                }
            }

            c.stopPreview();
            c.release();

            // Takes the largest candidate. With no candidate at all, get(0) throws
            // IndexOutOfBoundsException.
            return new CameraInfo(sizeCandidates.get(0).width, sizeCandidates.get(0).height);
        }
    }

    public static float getPreviewAspectRatio() {
        CameraInfo camInfo = getCameraInfo();
        return (float) camInfo.width / camInfo.height;
    }

    /**
     * Marks the controller released even when no camera is open, so later configure calls become
     * no-ops until surfaceCreated clears the flag.
     */
    private synchronized void releaseCamera() {
        this.released = true;
        boolean mustReleaseCamera = camera != null;

        if (mustReleaseCamera) {
            try {
                camera.cancelAutoFocus();
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            } catch (Exception e) {
                decode(7, 0, '\u232a').intern();
                decode(24, 20, '\ua6ad').intern();
                AppUtils.logError(e.getMessage());
            } finally {
                decode(7, 0, '\u232a').intern();
                decode(13, 7, '\u0238').intern();
                // Dropped in finally so the reference is cleared even if a teardown call throws.
                camera = null;
            }
        }

        if (this.handler != null) {
            // Removes any pending configure runnable. surfaceCreated creates a new Handler because
            // this one is nulled.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public final void onProcessingStarted() {
    }

    @Override
    public void onError(int error, Camera camera) {
        decode(7, 0, '\u232a').intern();
        decode(28, 168, '\0').intern();

        // 100 is the value of Camera.CAMERA_ERROR_SERVER_DIED. The camera is released and
        // reopened, and released is reset in between because releaseCamera sets it and configure
        // would otherwise return immediately.
        if (error == 100) {
            try {
                releaseCamera();
                this.released = false;
                configureAndStartPreview();
                decode(7, 0, '\u232a').intern();
                decode(20, 196, '\0').intern();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                String eMessage = e.getMessage();
                ZoomActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.onCameraError(eMessage);
                }
            }
        } else {
            try {
                // Thrown and caught at once only to log an exception carrying the error code. The
                // user is shown a fixed message instead.
                throw new RuntimeException(decode(21, 216, '\u292c').intern() + error);
            } catch (Exception e) {
                ErrorLogger.logException(e);
                String userFriendlyMessage = decode(20, 237, '\0').intern();
                ZoomActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.onCameraError(userFriendlyMessage);
                }
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        SessionController processor = this.viewReference.get();
        ZoomSessionActivityImpl activity = (ZoomSessionActivity) this.activityRef.get();

        // In fallback mode every frame goes to the activity with the camera's actual preview size,
        // and the processor is skipped.
        if (activity != null && ZoomSessionView.useFallbackView && !this.released) {
            activity.processFrame(data, camera.getParameters().getPreviewSize().width,
                    camera.getParameters().getPreviewSize().height);
            return;
        }

        // Otherwise frames are dropped while the processor reports it can't accept one, and
        // accepted frames carry the computed size and displayOrientation.
        if (processor != null && processor.canAcceptFrame()) {
            CameraInfo camInfo = getCameraInfo();
            processor.submitFrame(data, camInfo.width, camInfo.height, displayOrientation, Boolean.FALSE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        this.released = false;

        if (handler == null) {
            this.handler = new Handler();
        }

        final ZoomCameraController c = this;

        // Posting defers configuration until after this callback returns, onto the thread the
        // Handler was created on.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    c.configureAndStartPreview();

                    c.pictureReady = true;
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    AppUtils.logError(e.getMessage());
                    ZoomCameraController.reportError(c, e.getMessage());
                }
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.releaseCamera();
    }

    @Override
    public final void start2() {
        // Only in fallback mode, restarts the preview and re-registers this as the frame callback.
        if (this.camera != null && useFallbackView) {
            this.camera.stopPreview();
            this.camera.setPreviewCallback(this);
            this.camera.startPreview();
        }
    }

    @Override
    public final void setFrameListener(final ByteFrameCallback callback) {
        if (this.pictureReady && this.camera != null) {
            final ZoomCameraController c = this;

            // The third argument is the JPEG callback, so the listener receives compressed image
            // bytes with the display orientation.
            this.camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    callback.onFrame(data, getDisplayOrientation(c));
                }
            });
        }
    }

    @Override
    public final void release2() {
        // Clearing the view reference stops onPreviewFrame from reaching the processor even before
        // the camera is closed.
        this.viewReference.clear();
        this.releaseCamera();
    }

    @Override
    public final View createView() {
        return this.previewView;
    }

    /**
     * Maps a point in the camera's -1000..1000 area space to the left or top edge of a 300-wide
     * box. For 200 it returns 50, giving 50..350. For 900 it returns 700, giving 700..1000. For
     * -900 it returns -850, giving -850..-550.
     */
    public static int toFocusCoordinate(int coordinate) {
        int focusAreaSize = 150;

        boolean exceedsBounds = Math.abs(coordinate) + focusAreaSize > 1000;

        if (exceedsBounds) {
            // Keep the whole focus area (twice focusAreaSize wide) inside the camera range
            int result = (coordinate > 0)
                    ? 1000 - 2 * focusAreaSize
                    : -850;

            return result;
        } else {
            int result = coordinate - focusAreaSize;
            return result;
        }
    }

    @Override
    public final void handleTouch(MotionEvent event, ViewGroup viewGroup) {
        if (this.camera != null) {
            Camera.Parameters params = camera.getParameters();

            float camViewWidth = (float) viewGroup.getWidth();
            float camViewHeight = (float) viewGroup.getHeight();

            // Scales the touch into -1000..1000. For example, x = 540 in a 1080-wide view gives 0,
            // so the box spans -150..150.
            float touchCoordinateXn = (((event.getX() / camViewWidth) * 2000) - 1000);
            float touchCoordinateYn = (((event.getY() / camViewHeight) * 2000) - 1000);

            int touchedFocusRegionX = toFocusCoordinate((int) touchCoordinateXn);
            int touchedFocusRegionY = toFocusCoordinate((int) touchCoordinateYn);

            int tFRXEnd = touchedFocusRegionX + 300;
            int tFRYEnd = touchedFocusRegionY + 300;

            Rect focusRect = new Rect(touchedFocusRegionX, touchedFocusRegionY, tFRXEnd, tFRYEnd);

            if (params.getSupportedFocusModes().contains(decode(18, 52, '\u49f2').intern())) {
                params.setFocusMode(decode(18, 52, '\u49f2').intern());
            }

            // Set unconditionally, so this is the mode the focus request runs with.
            params.setFocusMode(decode(4, 70, '\ud9d2').intern());

            ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            // Weight 800 on the single area; Camera.Area accepts weights from 1 to 1000.
            focusAreas.add(new Camera.Area(focusRect, 800));

            params.setFocusAreas(focusAreas);
            camera.setParameters(params);

            camera.autoFocus(this.autoFocusCallback);
        }
    }

    @Override
    public final void onFaceFound() {
        /* Do nothing */
    }

    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    public static int getDisplayOrientation(ZoomCameraController c) {
        return c.displayOrientation;
    }

    public static void reportError(ZoomCameraController c, String message) {
        ZoomActivity activity = c.activityRef.get();
        if (activity != null) {
            activity.onCameraError(message);
        }
    }

    public static Camera.Size pickPictureSize(Camera.Parameters params, float previewRatio) {
        List<Camera.Size> choices = params.getSupportedPictureSizes();
        // sort from highest resolution to lowest
        Collections.sort(choices, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return (rhs.width * rhs.height) - (lhs.width * lhs.height);
            }
        });

        // pick the largest size with the requested ratio
        for (Camera.Size size : choices) {
            // Exact float match against the preview ratio. If no size matches, the largest picture
            // size is used regardless of ratio.
            if (!((float) size.width / size.height == previewRatio)) {
                continue;
            }

            return size;
        }

        return choices.get(0); // the highest resolution
    }

    /**
     * Needs an open camera, because camera is dereferenced directly. The preview is stopped around
     * the parameter change and restarted afterwards.
     */
    @Override
    public void setPaused(boolean paused) {
        this.camera.stopPreview();

        Camera.Parameters parameters = this.camera.getParameters();

        List<String> flashModes = parameters.getSupportedFlashModes();

        if (flashModes != null && flashModes.size() > 0) {
            // Pausing selects one flash mode and resuming another, each only if the device lists
            // it. Both are skipped when the device reports no flash modes.
            if (paused
                    && flashModes.contains(decode(5, 44, '\u85f7').intern())) {
                parameters.setFlashMode(decode(5, 44, '\u85f7').intern());
            } else if (!paused) {
                if (flashModes.contains(decode(3, 49, ' ').intern())) {
                    parameters.setFlashMode(decode(3, 49, ' ').intern());
                }
            }
        }

        this.camera.setParameters(parameters);
        this.camera.startPreview();
    }

    @SuppressWarnings("MissingPermission")
    public static Camera openCamera(Camera.CameraInfo info) throws Exception {
        int cameraId = 0;

        // Without fallback, this asks for camera 1's info. If that lookup throws, it reads camera
        // 0 but keeps id 0, and it opens the camera only if that one faces the front, otherwise it
        // throws SdkException.
        if (!(ZoomSessionView.useFallbackView)) {
            try {
                Camera.getCameraInfo(1, info);

                cameraId = 1;
            } catch (RuntimeException e) {
                Camera.getCameraInfo(0, info);
            }

            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                return Camera.open(cameraId);
            }

            throw new SdkException(decode(33, 74, '\uac81').intern());
        } else {
            // In fallback mode it uses camera 0, switching to id 1 only when reading camera 0's
            // info fails.
            try {
                Camera.getCameraInfo(0, info);
            } catch (RuntimeException e) {
                cameraId = 1;
            }

            return Camera.open(cameraId);
        }
    }

    // Decodes an obfuscated string stored in encodedChars.
    public static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each character is the source character XOR index·decodeKey XOR key, narrowed to 16
            // bits.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }
}
