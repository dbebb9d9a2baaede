/*
 * Drives a camera2 device that shows a preview, feeds frames to a listener and takes a still after
 * an autofocus and exposure sequence. startPreview picks the preview and picture sizes from the
 * sensor's stream map, creates the ImageReader and opens the camera. The state callback then
 * builds the preview request and creates a session, and the session's callback starts the
 * repeating request. Each image from the reader is rotated and delivered as an NV21 frame plus a
 * grayscale frame. onPause triggers autofocus and sets focusState to 1; the capture callback
 * advances it through 2 and 3 to 4, where captureStill takes the picture and resumePreview
 * restarts the preview. Device, reader and preview capture callbacks run on one background
 * HandlerThread, and cameraLock keeps an open attempt and release from overlapping.
 */
package de.valvidex.core.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.YuvConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CameraController extends CameraController2 {

    public static final String TAG = "b";
    public SurfaceTexture surfaceTexture;
    /**
     * Set by startPreview after the sizes are chosen. The callbacks read cameraId, the preview
     * size, sensorOrientation and flashAvailable from it.
     */
    public CameraConfig settings;
    public CameraManager cameraManager;
    /**
     * Preview request builder created in onOpened and shared by every later request. Flash, AF
     * mode and trigger values set on it persist into each later build, so a trigger set for a
     * one-shot capture has to be put back to IDLE afterwards.
     */
    public CaptureRequest.Builder requestBuilder;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public ImageReader imageReader;
    public CameraDevice.StateCallback stateCallback = null;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /**
     * The repeating preview request last submitted. resumePreview resubmits it unchanged, so edits
     * made to requestBuilder after it was built only take effect once it is rebuilt.
     */
    public CaptureRequest lastRequest;
    public CameraCharacteristics characteristics;
    public ImageReader.OnImageAvailableListener imageListener = null;
    public CameraCaptureSession.CaptureCallback captureCallback = null;
    /**
     * Held from the openCamera call until onOpened, onDisconnected or onError runs.
     * release() blocks here until that open attempt has been reported.
     */
    public Semaphore cameraLock = new Semaphore(1);
    public boolean flashOn;
    /**
     * Last CONTROL_AF_STATE seen in any capture result. It starts at 0, the INACTIVE state, so
     * isReady reports false until a result arrives, except where the manufacturer exception
     * applies.
     */
    public Integer afState = 0;
    /**
     * True while a still is wanted; it is set from startPreview's argument and by onPause. It
     * keeps the reader surface out of the preview request and makes the image listener take every
     * image in order instead of only the newest.
     */
    public boolean captureRequested;
    /**
     * Step of the still sequence: 0 previewing, 1 waiting for AF lock, 2 waiting for AE precapture
     * to start, 3 waiting for it to end, 4 still requested. processResult acts only on 1 to 3.
     */
    public int focusState = 0;
    public MeteringController focusStateTracker;
    /**
     * Starts at 0 x 0 and is the same object handed to the CaptureController behind meteringHost.
     */
    public FrameSize frameSize = new FrameSize(0, 0);
    public MeteringController.Host meteringHost = new CaptureController.MeteringCallback(new CaptureController(this, frameSize));
    /**
     * Non-null only while an AF wait deadline is running. processResult starts a new timer only
     * while it is null; captureStill, release and FocusTimer.onFinish each clear it.
     */
    public CountDownTimer autoFocusTimer;
    /**
     * Set true in onOpened and false at the start of release; isPreviewRunning reports only this
     * flag.
     */
    public boolean cameraOpened = false;

    /**
     * Gets the camera service through the app context held by IDnowOrchestrator, so that context
     * must exist before construction. The callbacks and the background thread are ready before any
     * startPreview call.
     */
    public CameraController() {
        focusStateTracker = new MeteringController(meteringHost);
        cameraManager = (CameraManager) IDnowOrchestrator.getAppContext().getSystemService(Context.CAMERA_SERVICE);
        setupCallbacks();
        startBackgroundThread();
    }

    // Sets the opened flag and returns the value that was set
    public static boolean setCameraOpened(CameraController controller, boolean opened) {
        controller.cameraOpened = opened;
        return opened;
    }

    @Override
    public void release() {
        // Clears the torch flag, deactivates the metering tracker and removes its pending message
        // 1. It also cancels any AF deadline so that the timer's captureStill cannot fire during
        // or after teardown.
        flashOn = false;

        focusStateTracker.active = false;
        MeteringController.handler.removeMessages(1);

        if (autoFocusTimer != null) {
            autoFocusTimer.cancel();
            autoFocusTimer = null;
        }

        try {
            // cameraOpened is cleared before waiting so isPreviewRunning reports false at once.
            // acquire blocks while an open attempt still holds the permit, so teardown cannot run
            // between openCamera and the callback that reports it.
            cameraOpened = false;
            cameraLock.acquire();

            // Closes in dependency order: the session first, then the device it belongs to, then
            // the reader whose surface both used.
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }

            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }

            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
        } finally {
            // Returns the permit so a later startPreview can take it.
            cameraLock.release();
        }
    }

    @Override
    public void startPreview(final SurfaceTexture surfaceTexture,
                             final CameraConfig settings,
                             boolean capturePhoto) {

        // Stored first because onOpened sizes this texture and wraps it in a Surface.
        this.surfaceTexture = surfaceTexture;
        try {
            // A null camera id defaults to "0". The id is written back into settings, so
            // focusOnTouch and the callbacks look up the same camera.
            if (null == settings.cameraId) {
                settings.cameraId = "0";
            }

            characteristics = cameraManager.getCameraCharacteristics(
                    settings.cameraId);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (null != map) {
                Size largest;
                // Frames are always requested as YUV_420_888, which the image listener converts
                // with YuvConverter.
                settings.imageFormat = ImageFormat.YUV_420_888;
                int rotatedPreviewWidth = settings.previewWidth;
                int rotatedPreviewHeight = settings.previewHeight;
                int maxPreviewWidth = settings.maxWidth;
                int maxPreviewHeight = settings.maxHeight;
                int width = settings.viewWidth;
                int height = settings.viewHeight;
                Integer sensorOrientation = characteristics.get(
                        CameraCharacteristics.SENSOR_ORIENTATION);
                // A missing sensor orientation counts as 0, and the image listener later rotates
                // by this same value.
                if (sensorOrientation == null) {
                    sensorOrientation = 0;
                }
                // When isSwappedRotation returns true for this display rotation and sensor
                // orientation, the requested preview, maximum and view sizes are swapped before
                // any size is chosen.
                boolean swapRotation = isSwappedRotation(settings.displayRotation, sensorOrientation);
                if (swapRotation) {
                    rotatedPreviewWidth = settings.previewHeight;
                    rotatedPreviewHeight = settings.previewWidth;
                    maxPreviewWidth = settings.maxHeight;
                    maxPreviewHeight = settings.maxWidth;
                    width = settings.viewHeight;
                    height = settings.viewWidth;
                }
                // The cap is applied after the swap. For example, maxWidth 1080 and maxHeight 2340
                // with a swap become 2340 and 1080, and the cap then makes them 1920 and 1080.
                if (maxPreviewWidth > 1920) {
                    maxPreviewWidth = 1920;
                }
                if (maxPreviewHeight > 1080) {
                    maxPreviewHeight = 1080;
                }
                new Size(width, height);
                // The JPEG size that SizeAreaComparator ranks highest is passed to
                // chooseBestPreviewSize as a reference. Collections.max throws on an empty list,
                // which lands in the catch below.
                List<Size> pictureSizes = Arrays.asList(map.getOutputSizes(ImageFormat.JPEG));
                largest = Collections.max(pictureSizes, new SizeAreaComparator());
                Size previewSize = chooseBestPreviewSize(
                        map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth,
                        rotatedPreviewHeight,
                        maxPreviewWidth,
                        maxPreviewHeight,
                        largest);

                // The chosen preview size replaces the requested one in settings; onOpened sizes
                // the texture buffer from these fields.
                settings.previewWidth = previewSize.getWidth();
                settings.previewHeight = previewSize.getHeight();
                // The picture size is chosen from the JPEG sizes relative to the chosen preview
                // size and is stored in settings.
                Size pictureSize = chooseBestPictureSize(
                        map.getOutputSizes(ImageFormat.JPEG),
                        previewSize);

                String capPicSize = "pictureSize Width: " + pictureSize.getWidth() + " Height: " +
                        pictureSize.getHeight();
                String capPreSize = "previewSize Width: " + previewSize.getWidth() + " Height: " +
                        previewSize.getHeight();
                settings.pictureWidth = pictureSize.getWidth();
                settings.pictureHeight = pictureSize.getHeight();

                // With liveness enabled, the preview fields are overwritten with the picture size,
                // so the reader and the texture buffer set in onOpened use the picture dimensions.
                // Otherwise both use the chosen preview size. The reader holds at most 3 images at
                // once.
                if (AppConfig.getInstance().livenessEnabled) {
                    settings.previewWidth = settings.pictureWidth;
                    settings.previewHeight = settings.pictureHeight;

                    imageReader = ImageReader.newInstance(
                            settings.previewWidth,
                            settings.previewHeight,
                            settings.imageFormat,
                            3
                    );
                } else {
                    imageReader = ImageReader.newInstance(
                            settings.previewWidth,
                            settings.previewHeight,
                            settings.imageFormat,
                            3
                    );
                }
                // Images are delivered on the background handler, so conversion and frame dispatch
                // run on the camera thread.
                imageReader.setOnImageAvailableListener(
                        imageListener,
                        backgroundHandler);

                // Kept for the image listener, which rotates each frame by this angle.
                settings.sensorOrientation = sensorOrientation;
                Boolean hasFlash = characteristics.get(
                        CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (null != facing) {
                     /* back camera*/
                    if (CameraCharacteristics.LENS_FACING_BACK == facing) {

                    }
                }
                // A missing FLASH_INFO_AVAILABLE entry counts as no flash. flashAvailable decides
                // whether the still and resume requests ask for auto flash.
                settings.flashAvailable = (hasFlash == null) ? false : hasFlash;
            }
        } catch (Exception e) {
            // Any failure while querying the camera or choosing sizes is only printed; the open
            // below still runs with whatever settings were filled in.
            e.printStackTrace();
        }

        this.settings = settings;
        // Read in onOpened to decide whether the reader surface joins the repeating preview
        // request.
        this.captureRequested = capturePhoto;

        try {
            // The permit stays taken until the state callback reports the open. Waiting more than
            // 2.5 s for an earlier open or release to finish throws.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException(
                        "Time out waiting to lock camera opening.");
            }
            try {
                cameraManager.openCamera(
                        settings.cameraId, stateCallback, backgroundHandler);
            } catch (SecurityException se) {
                // When openCamera fails synchronously, no state callback will run, so the permit
                // is handed back here instead.
                cameraLock.release();
            } catch (CameraAccessException cae) {
                cameraLock.release();
            }
        } catch (InterruptedException e) {
            // An interrupted wait is rethrown unchecked, with the interruption kept as the cause.
            throw new RuntimeException(
                    "Interrupted while trying to lock camera opening.", e);
        }

    }

    @Override
    public void attachRenderer(IDnowVideoRenderer render){
    }

    @Override
    public void focusOnTouch(View v, MotionEvent event, Rect sensorArraySize) {
        // Runs only once a session and a device exist, and not on devices whose manufacturer
        // string contains the excluded name.
        if (null != captureSession && null != cameraDevice &&
                !Build.MANUFACTURER.contains("Sony")) {
            try {
                CameraCharacteristics characteristics =
                        cameraManager.getCameraCharacteristics(settings.cameraId);
                // The metering area is the whole rectangle passed in, with weight
                // METERING_WEIGHT_MAX - 1, which is 999.
                MeteringRectangle focusArea = new MeteringRectangle(sensorArraySize,
                        MeteringRectangle.METERING_WEIGHT_MAX - 1);

                // Repeating is stopped, and a one-shot request cancels any AF scan with AF off, so
                // the new region starts from a reset focus state.
                captureSession.stopRepeating();
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF);
                captureSession
                        .capture(requestBuilder.build(), null, backgroundHandler);
                // The trigger goes back to IDLE before the builder is reused; otherwise every
                // repeating frame would carry the cancel.
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

                // Regions are set only when the device reports more than one AF region. With 0 or
                // 1 regions the builder keeps whatever regions it had.
                if (characteristics.get(
                        CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 1) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
                            new MeteringRectangle[]{focusArea});
                }
                // setAfMode restores an AF mode after the forced OFF. The rebuilt request becomes
                // lastRequest, so resumePreview repeats this focused request.
                setAfMode(requestBuilder);
                lastRequest = requestBuilder.build();
                try {
                    captureSession.setRepeatingRequest(lastRequest, captureCallback,
                            backgroundHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
                e.printStackTrace();
            }

        }
    }

    @Override
    public void turnOffFlash() {
        // Acts only while the torch is on. FLASH_MODE is written into the shared builder, so every
        // request built later also keeps the flash off.
        if (null != captureSession && null != cameraDevice && flashOn) {
            try {
                flashOn = false;
                requestBuilder.set(
                        CaptureRequest.FLASH_MODE,
                        CameraCharacteristics.FLASH_MODE_OFF);
                lastRequest = requestBuilder.build();
                if (null != captureSession && null != cameraDevice) {
                    captureSession.setRepeatingRequest(lastRequest, captureCallback,
                            backgroundHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void turnOnTorch() {
        // Acts only while the torch is off. FLASH_MODE_TORCH stays on the shared builder, so
        // requests built later, such as those from focusOnTouch, keep the torch lit until
        // turnOffFlash.
        if (null != captureSession && null != cameraDevice && !flashOn) {
            try {
                flashOn = true;
                requestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_TORCH);
                lastRequest = requestBuilder.build();
                captureSession.setRepeatingRequest(lastRequest, captureCallback,
                        backgroundHandler);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the first AF mode the device lists, in the order continuous picture, auto, off. With
     * off, a focus distance of 0 places the lens at infinity. If the device lists none of the
     * three, the builder's AF mode is left as it was.
     */
    public void setAfMode(CaptureRequest.Builder requestBuilder) {
        int[] afModes = characteristics.get(
                CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        List<Integer> afMode = new ArrayList<Integer>();
        for (int mode : afModes) {
            afMode.add(mode);
        }

        if (afMode.contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        } else if (afMode.contains(CaptureRequest.CONTROL_AF_MODE_AUTO)) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_AUTO);
        } else if (afMode.contains(CaptureRequest.CONTROL_AF_MODE_OFF)) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_OFF);
            requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0f);
        }

    }

    @Override
    public boolean isTorchOn() {
        return flashOn;
    }

    @Override
    public boolean isReady() {
        // Ready when AF is neither passively scanning nor inactive. Devices whose manufacturer
        // string contains the listed name are also ready when AF is inactive or passively
        // unfocused. For example, PASSIVE_FOCUSED gives true everywhere, while INACTIVE gives
        // false except on those devices.
        return (afState != CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN &&
                afState != CaptureResult.CONTROL_AF_STATE_INACTIVE) ||
                (Build.MANUFACTURER.contains("samsung")
                        && (
                        afState == CaptureResult.CONTROL_AF_STATE_INACTIVE ||
                                afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED
                ));
    }

    @Override
    public boolean isPreviewRunning() {
        return cameraOpened;
    }

    @Override
    public void onPause() {
        // Starts the still sequence. captureRequested switches the reader to in-order images, and
        // a one-shot request carries AF trigger START. focusState is set to 1 before the capture
        // is sent, so its first result is already judged by step 1.
        this.captureRequested = true;
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_START);
            focusState = 1;
            captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Takes the still at once, without the focus wait that onPause begins.
        captureStill();
    }

    /**
     * Ends any AF deadline, then sends one still request whose only target is the reader surface.
     * The resulting image therefore reaches the image listener and not the preview texture.
     */
    public final void captureStill() {
        try {
            if (autoFocusTimer != null) {
                autoFocusTimer.cancel();
                autoFocusTimer = null;
            }

            final CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(
                            CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // Auto flash is requested only where the camera reports a flash unit.
            if (settings.flashAvailable) {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            }

            // Either ending of the still request, completed or aborted, restarts the preview
            // through resumePreview.
            CameraCaptureSession.CaptureCallback CaptureCallback =
                    new CameraCaptureSession.CaptureCallback() {

                        @Override
                        public void onCaptureSequenceAborted(
                                CameraCaptureSession session,
                                int sequenceId) {
                            super.onCaptureSequenceAborted(session, sequenceId);
                            resumePreview();
                        }

                        @Override
                        public void onCaptureSequenceCompleted(
                                CameraCaptureSession session,
                                int sequenceId,
                                long frameNumber) {
                            super.onCaptureSequenceCompleted(
                                    session,
                                    sequenceId,
                                    frameNumber);
                            resumePreview();
                        }
                    };
            // Repeating preview and in-flight captures are dropped first, so the still is not
            // queued behind preview frames. Its callback gets a null handler, so it runs on the
            // looper of whichever thread called captureStill.
            captureSession.stopRepeating();
            captureSession.abortCaptures();
            captureSession.capture(captureBuilder.build(), CaptureCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupCallbacks() {
        stateCallback = new CameraDevice.StateCallback() {

            @Override
            public void onOpened(CameraDevice cameraDevice) {
                String msg = "camera stateCallback onOpened " +
                        settings.cameraId;
                // The permit taken in startPreview is returned first, so release can go ahead even
                // if the setup below throws.
                cameraLock.release();
                CameraController.this.cameraDevice = cameraDevice;
                setCameraOpened(CameraController.this, true);
                try {
                    assert (surfaceTexture != null);
                    // The texture buffer is sized to the chosen preview size, which sets the size
                    // of the preview stream.
                    surfaceTexture.setDefaultBufferSize(
                            settings.previewWidth, settings.previewHeight);
                    Surface surface = new Surface(surfaceTexture);
                    requestBuilder =
                            CameraController.this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    requestBuilder.addTarget(surface);
                    // While a still is pending, the reader is left out of the repeating preview so
                    // preview frames do not fill it. It is still added to the session below so
                    // that captureStill can target it.
                    if (!captureRequested) {
                        requestBuilder.addTarget(imageReader.getSurface());
                    }

                    // The session callback gets a null handler, so it runs on this callback's
                    // thread, which is the background looper passed to openCamera.
                    CameraController.this.cameraDevice.createCaptureSession(
                            Arrays.asList(
                                    surface, imageReader.getSurface()
                            ), new CaptureSessionCallback(CameraController.this), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnected(CameraDevice cameraDevice) {
                String msg = "camera stateCallback onDisconnected " +
                        settings.cameraId;
                // Disconnect and error return the permit too, so a later startPreview does not
                // wait out the 2.5 s timeout.
                cameraLock.release();
                // The device is closed and dropped, so release and onConfigured find it null.
                cameraDevice.close();
                CameraController.this.cameraDevice = null;
            }

            @Override
            public void onError(CameraDevice cameraDevice, int error) {
                String msg = "camera stateCallback onError " +
                        settings.cameraId  + " error code: "+ error;

                cameraLock.release();
                cameraDevice.close();
                CameraController.this.cameraDevice = null;
            }

            @Override
            public void onClosed(CameraDevice cameraDevice) {
                String msg = "camera stateCallback onClosed " +
                        settings.cameraId;

                // No permit is returned here, because onOpened has already released it for any
                // device that reaches this point.
                cameraDevice.close();
                CameraController.this.cameraDevice = null;
            }
        };

        /*
         * Converts each image from the ImageReader into frames and passes them to the listener
         */
        imageListener = new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = null;
                // In capture mode every queued image is taken in order. Otherwise
                // acquireLatestImage drops the older ones, so preview frames do not lag behind.
                if(captureRequested ){
                    image = reader.acquireNextImage();
                } else {
                    image = reader.acquireLatestImage();
                }

                if (image != null) {
                    try {

                        // Fills a FrameBuffer with the converted bytes and the length used for the
                        // grayscale copy below.
                        FrameBuffer buf = YuvConverter.imageToYuv(image);

                        int width = image.getWidth();
                        int height = image.getHeight();
                        byte[] data = buf.data;

                        //Rotate data
                        byte[] data2 = UiHelper.rotateNv21(data, width, height, settings.sensorOrientation);
                        //Keep only the first buf.length bytes of the rotated data
                        byte[] data3 = new byte[buf.length];
                        System.arraycopy(data2, 0, data3, 0, data3.length);

                        // The NV21 frame carries the whole rotated buffer. The grayscale frame
                        // below reuses this frame's timestamp, so the pair can be matched.
                        Frame frame2 = new Frame(data2, height, width,
                                Frame.PixelFormat.NV21, 0);

                        Frame frame3 = new Frame(data3, height, width,
                                Frame.PixelFormat.GRAYSCALE, 0, frame2.timestamp);

                        ((CaptureManager)listener).dispatchFrames(frame2, frame3);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The image is closed even when conversion throws. With at most 3 images
                        // in the reader, unclosed images would stop further deliveries.
                        image.close();
                    }

                }
            }
        };

        captureCallback = new CameraCaptureSession.CaptureCallback() {
            // Shared by partial and total results, so a partial result can already advance
            // focusState.
            public final void processResult(CaptureResult result) {
                Integer afResult = result.get(CaptureResult.CONTROL_AF_STATE);
                // Updated from every result that carries the key, before the focus state is
                // handled.
                if (afResult != null) {
                    afState = afResult;
                }
                // Steps 0 and 4 are ignored here; only the sequence that onPause starts moves
                // through this switch.
                switch (focusState) {
                    case 1: {
                        // A local afState shadows the field here. When the result has no AF state,
                        // the still is taken at once.
                        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                        if (afState == null) {
                            captureStill();
                        } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                                CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {

                            // Once AF is locked, whether focused or not, the still is taken at
                            // once if AE is converged or unreported. Otherwise an AE precapture
                            // trigger is sent and step 2 waits for it.
                            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            if (aeState == null ||
                                    aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                                focusState = 4;
                                captureStill();
                            } else {
                                try {
                                    requestBuilder.set(
                                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                                    focusState = 2;
                                    captureSession.capture(requestBuilder.build(),
                                            captureCallback, backgroundHandler);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            // AF has not locked yet. A single 3 s FocusTimer forces the still if
                            // locking never happens. When the wait begins, AF is cancelled once
                            // and onPause triggers it again. The 1 s ticks do nothing.
                            final int maxAutoFocusTimeOutMillis = 3000;
                            final int tickIntervalMilis = 1000;

                            if (autoFocusTimer == null) {
                                autoFocusTimer = new FocusTimer(CameraController.this,
                                        maxAutoFocusTimeOutMillis,
                                        tickIntervalMilis);

                                autoFocusTimer.start();

                                // resumePreview sets focusState to 0. The onPause in the finally
                                // block then sets it back to 1 and retriggers AF, so later results
                                // are judged again by this step while the timer runs.
                                resumePreview();
                                try {
                                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                            CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                                    captureSession.capture(requestBuilder.build(),
                                            captureCallback, backgroundHandler);
                                } catch (CameraAccessException e) {
                                    e.printStackTrace();
                                } finally {
                                    onPause();
                                }
                            }

                        }
                        break;
                    }
                    case 2: {
                        // Step 2 moves on to step 3 once AE enters precapture or flash required,
                        // or reports no AE state.
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null ||
                                aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                                aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                            focusState = 3;
                        }
                        break;
                    }
                    case 3: {

                        // Step 3 takes the still once AE has left precapture or stops reporting
                        // its state.
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                            focusState = 4;
                            captureStill();
                        }
                        break;
                    }
                }
                // Every result is passed on to the metering tracker, including ones with no AF
                // state, so afResult may be null here.
                focusStateTracker.onStatusChanged(afResult);

            }

            @Override
            public void onCaptureProgressed(CameraCaptureSession session,
                                            CaptureRequest request,
                                            CaptureResult partialResult) {
                processResult(partialResult);
            }

            @Override
            public void onCaptureCompleted(CameraCaptureSession session,
                                           CaptureRequest request,
                                           TotalCaptureResult result) {
                processResult(result);
            }
        };

    }

    public final void startBackgroundThread() {
        // Handler-based camera work runs on this thread's looper. The constructor starts it before
        // any camera is opened.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Unlocks focus with a one-shot AF cancel, sets the trigger back to IDLE, resets focusState to
     * 0 and restarts the repeating preview from lastRequest. The auto-flash AE mode goes into the
     * cancel request and later builds, but not into lastRequest, which was built earlier.
     */
    public final void resumePreview() {
        try {
            requestBuilder.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);

            CaptureRequest.Builder builder = requestBuilder;
            if (settings.flashAvailable) {
                builder.set(
                        CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            }
            captureSession.capture(
                    requestBuilder.build(), captureCallback, backgroundHandler);
            requestBuilder.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            focusState = 0;
            captureSession.setRepeatingRequest(
                    lastRequest, captureCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled by YuvConverter.imageToYuv. length bounds the grayscale copy made in the image
     * listener.
     */
    public static class FrameBuffer {
        public int length;
        public byte[] data;
    }
}
