/*
 * Drives a camera through the android.hardware.Camera API. startPreview selects the camera by
 * facing, sets the display orientation and chooses preview and picture sizes. It then starts the
 * preview with this object as the frame callback and creates a frame thread. onPreviewFrame posts
 * each frame to that thread as a FrameTask, which realigns and rotates the YUV data and hands it
 * to CaptureManager.dispatchFrames. release undoes this in reverse order: it stops callbacks,
 * drains and joins the thread, and releases the camera. The CameraConfig passed to startPreview is
 * kept and shared with frame tasks and focus handling.
 */
package de.valvidex.core.capture;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import de.valvidex.core.data.Frame;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.util.YuvConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LegacyCameraController extends CameraController2 implements Camera.PreviewCallback {

    public static final String TAG = LegacyCameraController.class.getSimpleName();
    /**
     * Opened by startPreview. focusOnTouch dereferences it without a null check, so it must follow
     * a start.
     */
    public Camera camera;
    public boolean previewRunning = false;
    public CameraConfig cameraParams;
    public HandlerThread frameThread;
    public Handler frameHandler;
    public AtomicInteger pendingFrameCount;
    public SurfaceTexture previewTexture;

    /**
     * Preview callbacks stop before the thread is torn down, so no new tasks are posted.
     * quitSafely lets FrameTasks already posted run, and join waits for them, so none is still
     * running when the camera is released.
     */
    @Override
    public void release() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        previewRunning = false;
        if (frameThread != null) {
            frameThread.quitSafely();
            try {
                frameThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            frameThread = null;
            frameHandler = null;
        }

        if (camera != null) {
            camera.release();
        }
    }

    @Override
    public void startPreview(SurfaceTexture texture, CameraConfig params, boolean capture) {

        previewTexture = texture;
        int cameraId = -1;
        int sensorOrientation = -1;
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // any facing other than "0" selects the front camera
            if (info.facing == (params.facing.equals("1") || !params.facing.equals("0") ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                cameraId = i;
                sensorOrientation = info.orientation;
                String orientation = "Orientation: " + sensorOrientation;
                break;
            }
        }

        // No camera has the wanted facing: nothing is opened, and the exception reaches the
        // caller, which in openCamera means one retry.
        if (cameraId == -1)
            throw new RuntimeException("Did not find a matching camera");

        String preview = "Width: " + params.previewWidth + "Height: " + params.previewHeight;

        // The format is recorded before opening; the catch block below replaces it with the
        // camera's actual format if configuration fails.
        params.previewFormat = ImageFormat.YV12;

        camera = Camera.open(cameraId);

        int rotateDegrees;
        int rotation = params.rotation;
        switch (rotation) {
            case Surface.ROTATION_0:
                rotateDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotateDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotateDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotateDegrees = 270;
                break;
            default:
                rotateDegrees = 0;
        }
        Camera.CameraInfo cm = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cm);

        int getCameraOrientation_result;
        if (cm.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so the combined angle is negated. Example: a front
            // sensor at 270 with ROTATION_0 gives 270 and then (360 - 270) % 360 = 90. A back
            // sensor at 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
            getCameraOrientation_result = (cm.orientation + rotateDegrees) % 360;
            getCameraOrientation_result = (360 - getCameraOrientation_result) % 360;
        } else {
            getCameraOrientation_result = (cm.orientation - rotateDegrees + 360) % 360;
        }


        camera.setDisplayOrientation(getCameraOrientation_result);
        params.sensorOrientation = sensorOrientation;

        int previewDesiredWidth = params.previewWidth;
        int previewDesiredHeight = params.previewHeight;
        int totalRotation = rotation;
        int texWidth = params.viewWidth;
        int texHeight = params.viewHeight;
        int max_w = params.displayWidth;
        int max_h = params.displayHeight;

        // When swapped, the desired size, texture size and bounds are transposed into sensor
        // orientation. Example: a 1080x2340 portrait display at ROTATION_0 with a sensor at 90
        // gives bounds of 2340x1080, and optimal, 2340x1080, becomes the aspect-ratio target.
        boolean swappedDimensions = isSwappedRotation(totalRotation, sensorOrientation);
        if (swappedDimensions) {
            previewDesiredWidth = params.previewHeight;
            previewDesiredHeight = params.previewWidth;
            texWidth = params.viewHeight;
            texHeight = params.viewWidth;
            max_w = params.displayHeight;
            max_h = params.displayWidth;
        }
        Size optimal = new Size(max_w, max_h);
        try {
            Camera.Parameters parameters = camera.getParameters();

            // The desired preview size acts as the upper bound and optimal as the ratio target;
            // CaptureManager sets the desired size to the display size before every start.
            Camera.Size optimal_camera = chooseCameraPreviewSize(parameters, texWidth, texHeight, previewDesiredWidth, previewDesiredHeight, optimal);


            params.previewWidth = optimal_camera.width;
            params.previewHeight = optimal_camera.height;

            List<Camera.Size> picture_sizes = parameters.getSupportedPictureSizes();

            Camera.Size bestShot = null;
            // Unlike chooseBestPictureSize, no ratio or minimum area is checked here. Example:
            // 2592x1944 (5.04 MP, 1.04 off) beats 3264x2448 (7.99 MP, 3.99 off). 8 MP or more is
            // never picked, and if no size is closer than 4.0 the first listed size is used.
            if (picture_sizes != null && picture_sizes.size() != 0) { //Get the size which is closer to 4.0f mega pixels
                float min_offset = 4.0f;
                int index = 0;
                float r;
                int width;
                int height;
                for (int i = 0; i < picture_sizes.size(); i++) {
                    width = picture_sizes.get(i).width;
                    height = picture_sizes.get(i).height;
                    r = width * height / (1000000.0f);
                    float newr = Math.abs(4.0f - r);
                    if (newr < min_offset) {
                        min_offset = newr;
                        index = i;
                    }
                }

                bestShot = picture_sizes.get(index);
            }

            Camera.Size size = null;
            if (bestShot != null) {
                size = bestShot;
            } else {
                size = optimal_camera;
            }

            params.pictureWidth = size.width;
            params.pictureHeight = size.height;

            parameters.setPreviewSize(params.previewWidth, params.previewHeight);

            int format = params.previewFormat;
            // A camera without YV12 preview throws here, and the catch below then records the
            // camera's own preview size and format instead.
            if (!parameters.getSupportedPreviewFormats().contains(format)) {
                throw new RuntimeException("Desired format is not supported");
            }
            parameters.setPreviewFormat(format);
            // Continuous-picture focus is requested only for facing "0", and focusOnTouch's
            // callback restores it only for that facing.
            if (params.facing.equals("0"))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            camera.setParameters(parameters);

        } catch (Exception e) {

            // The camera keeps its former preview settings, so the stored config follows them.
            Camera.Parameters actual = camera.getParameters();
            params.previewWidth = actual.getPreviewSize().width;
            params.previewHeight = actual.getPreviewSize().height;
            params.previewFormat = actual.getPreviewFormat();
        }
        // Failures in attaching the texture or starting the preview are only printed; the method
        // still creates the frame thread and reports the preview as running.
        try {
            camera.setPreviewTexture(previewTexture);
            // Frames may arrive before frameHandler is created below; onPreviewFrame drops them
            // while it is null.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller's CameraConfig object is kept rather than a new one built, so onPreviewFrame,
        // FrameTask and focusOnTouch see the sizes and orientation written above.
        cameraParams = params;
        // Each start replaces the count, thread and handler fields, so release must come first for
        // an earlier thread to be quit.
        pendingFrameCount = new AtomicInteger(0);
        frameThread = new HandlerThread(TAG);
        frameThread.start();
        frameHandler = new Handler(frameThread.getLooper());

        previewRunning = true;
    }

    /**
     * Cancels any running focus, sets focusRect as the single focus area with weight 800, switches
     * to auto focus and then triggers one autofocus pass. focusRect is used as given, so it must
     * already be in the camera's -1000..1000 area coordinates. If setting the area fails, the pass
     * still runs with the old settings.
     */
    @Override
    public void focusOnTouch(View v, MotionEvent event, Rect focusRect) {

        camera.cancelAutoFocus();
        try {

            Camera.Parameters parameters = camera.getParameters();

            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, 800));
            parameters.setFocusAreas(focusAreas);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        } catch (Exception e) {

            e.getLocalizedMessage();

        }
        camera.autoFocus(new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {

                // After the pass, facing "0" goes back to continuous-picture focus, so focus keeps
                // tracking until the next touch.
                try {

                    Camera.Parameters parameters = camera.getParameters();
                    if (!parameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) && cameraParams.facing.equals("0")) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(parameters);
                    }

                } catch (Exception e) {


                    e.getLocalizedMessage();
                }
            }
        });

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void attachRenderer(IDnowVideoRenderer renderer) {

    }

    @Override
    public void turnOffFlash() {
        if (camera != null) {
            try {
                Camera.Parameters cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
            } catch (Exception e) {

                e.getLocalizedMessage();
            }
            camera.startPreview();
        }

    }

    @Override
    public void turnOnTorch() {

        if (camera != null) {
            try {
                Camera.Parameters cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
            } catch (Exception e) {

                e.getLocalizedMessage();
            }
            camera.startPreview();
        }
    }

    @Override
    public boolean isTorchOn() {

        boolean torch = false;
        try {
            if (camera != null) {
                Camera.Parameters cameraParameters = camera.getParameters();
                // getFlashMode returns null on a camera without a flash; the exception that
                // follows is caught, and the result stays false.
                if (cameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    torch = true;
                }
            }
        } catch (Exception e) {

            e.getLocalizedMessage();
        }
        return torch;
    }

    @Override
    public boolean isReady() {
        // Always ready, so in CaptureManager a still device alone lets frames through to the
        // DataCenter.
        return true;
    }

    @Override
    public boolean isPreviewRunning() {

        return previewRunning;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With three tasks queued or running, further frames are dropped rather than queued, so
        // the thread never falls more than three frames behind.
        final int PENDING_FRAME_LIMIT = 3;

        // Copy bytedata in a background thread so we don't block the UI thread.
        int pendingCount = pendingFrameCount.get();
        if ((pendingCount < PENDING_FRAME_LIMIT) && (frameHandler != null)) {
            frameHandler.post(new FrameTask(data, cameraParams.previewWidth, cameraParams.previewHeight, cameraParams.sensorOrientation));
            pendingFrameCount.incrementAndGet();
        }
    }

    /**
     * Converts the supported preview sizes to android.util.Size for the shared chooser, then maps
     * the result back to the matching Camera.Size. When the chooser returns a size the camera does
     * not list, such as its 1920x1080 default after no size passed the filter, the first supported
     * size is used.
     */
    public final Camera.Size chooseCameraPreviewSize(Camera.Parameters parameters, int textureViewWidth,
                                                     int textureViewHeight, int maxWidth, int maxHeight, Size display_size) {
        List<Camera.Size> camera_previewSizes = parameters.getSupportedPreviewSizes();
        List<Size> previewSizes = new ArrayList<>(camera_previewSizes.size());
        for (Camera.Size s : camera_previewSizes) {
            previewSizes.add(new Size(s.width, s.height));
        }

        Size previewSize = CameraController2.chooseBestPreviewSize(previewSizes.toArray(new Size[0]),
                textureViewWidth, textureViewHeight, maxWidth, maxHeight, display_size);

        for (Camera.Size s : camera_previewSizes) {
            if (previewSize.getHeight() == s.height && previewSize.getWidth() == s.width) {
                return s;
            }
        }

        return camera_previewSizes.get(0);
    }

    public class FrameTask implements Runnable {

        public byte[] frameData;
        public int frameWidth;
        public int frameHeight;
        public int rotation;

        public FrameTask(byte[] data, int width, int height, int rotation) {
            frameData = data;
            frameWidth = width;
            frameHeight = height;
            this.rotation = rotation;
        }

        @Override
        public void run() {
            byte[] data = frameData;
            byte[] rotatedData = new byte[frameData.length];
            int padding_w = 16;
            int padding_h = 16;
            // Strides are rounded up to a multiple of 16: align_width from the width, and
            // align_height from half the width. Example: a width of 1080 gives (1080 + 15) / 16 =
            // 68, so 1088, and its half, 540, gives (540 + 15) / 16 = 34, so 544; a width of 1280
            // leaves 1280 and 640 unchanged.
            int k = (frameWidth + padding_w - 1)/padding_w;
            int align_width = k * padding_w;
            int i = frameWidth/2;
            i = (i + padding_h - 1)/padding_h;
            int align_height = i * padding_h;
            // The stride-aware copy writes into rotatedData, an array of the input's length. The
            // result is then rotated by the sensor orientation read from the shared config at run
            // time, while the rotation field was fixed when the task was posted.
            data = YuvConverter.copyYuvWithStride(frameData, rotatedData, frameWidth, frameHeight, align_width, align_height);
            data = UiHelper.rotateNv21(data, frameWidth, frameHeight, cameraParams.sensorOrientation);

            // the rotated frame has width and height swapped
            Frame frame = new Frame(data, frameHeight, frameWidth, Frame.PixelFormat.NV21, rotation);
            // Both Frames wrap the same array, one tagged NV21 and one YV12; dispatchFrames
            // receives them as its rgb and image frames.
            Frame imageFrame = new Frame(data, frameHeight, frameWidth, Frame.PixelFormat.YV12, rotation);

            ((CaptureManager) listener).dispatchFrames(frame, imageFrame);

            // Decremented only after dispatch, so a frame's slot stays taken while saveFrames or
            // the DataCenter push runs.
            pendingFrameCount.decrementAndGet();
        }
    }

}
