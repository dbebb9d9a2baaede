/*
 * Shows a live camera2 preview in an AutoFitTextureView and passes frames from a FrameReader to
 * the SessionController held in viewReference whenever it can accept one. The constructor starts a
 * background HandlerThread and opens the camera once the texture surface exists. openCamera checks
 * the permission, then calls configureCamera, which picks the camera through findCamera and builds
 * the FrameReader. It then sets the view transform and opens the device, whose stateCallback runs
 * startPreviewSession, and SessionStateCallback stores the session and starts the repeating
 * request. cameraLock, a one-permit Semaphore, is held from the open call until a device callback
 * fires, so closeCamera waits for a pending open. start2 and release2 start frame delivery and
 * tear everything down.
 */
package com.jalvolia.zoom.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.renderscript.Allocation;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
public class Camera2Preview extends ZoomSessionView {
    /**
     * Key mixed into every character that decryptString produces; set by initStringData.
     */
    public static long stringKey;
    /**
     * Character table that decryptString reads; each call uses the slice starting at its offset
     * with its length.
     */
    public static char[] encryptedStrings;
    /**
     * Maps display rotation index to degrees: 0 to 90, 1 to 0, 2 to 270, 3 to 180, as filled in
     * the static block.
     */
    public static final SparseIntArray orientationMap;
    public CameraDevice cameraDevice;
    public Handler backgroundHandler;
    public HandlerThread backgroundThread;
    public CameraCaptureSession captureSession;
    /**
     * Created by setupImageReader during configureCamera; its surface is the second target of the
     * preview request, and release2 releases it.
     */
    public FrameReader frameReader;
    /**
     * Runs for each frame the FrameReader delivers; a frame is dropped when the controller is gone
     * or reports it cannot take one, otherwise it is passed on with its size and
     * sensorOrientation.
     */
    public final FrameReader.FrameListener frameListener = new FrameReader.FrameListener() {
        @Override
        public final void onFrame(byte[] bArr, Size size) {
            SessionController sessionController = Camera2Preview.this.viewReference.get();
            if (sessionController != null && sessionController.canAcceptFrame()) {
                sessionController.submitFrame(bArr, size.getWidth(), size.getHeight(), Camera2Preview.this.sensorOrientation, Boolean.TRUE);
            }
        }
    };
    /**
     * Every callback releases cameraLock first, because openCamera took the permit before calling
     * CameraManager.openCamera and closeCamera waits on it.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public final void onOpened(CameraDevice cameraDevice) {
            Camera2Preview.this.cameraLock.release();
            // If release2 ran while the open was pending, the new device is closed at once instead
            // of kept.
            if (Camera2Preview.this.isReleased) {
                cameraDevice.close();
                return;
            }
            Camera2Preview.this.cameraDevice = cameraDevice;
            Camera2Preview.startPreviewSession(Camera2Preview.this);
        }

        @Override
        public final void onDisconnected(CameraDevice cameraDevice) {
            Camera2Preview.this.cameraLock.release();
            cameraDevice.close();
            Camera2Preview.this.cameraDevice = null;
        }

        @Override
        public final void onError(CameraDevice cameraDevice, int i) {
            "Camera2 device error: ".concat(String.valueOf(i));
            Camera2Preview.this.cameraLock.release();
            cameraDevice.close();
            Camera2Preview.this.cameraDevice = null;
            // The error is shown only while the activity is still alive.
            ZoomActivity zoomActivity = (ZoomActivity) Camera2Preview.this.activityRef.get();
            if (zoomActivity != null) {
                zoomActivity.showError(("Camera2 device error: ".concat(String.valueOf(i))));
            }
        }
    };
    /**
     * Set by release2; openCamera and onOpened check it so no camera is opened or kept after
     * release.
     */
    public boolean isReleased = false;
    /**
     * Set once by start2; decides whether a FrameReader built later in setupImageReader starts
     * straight away.
     */
    public boolean isStarted = false;
    /**
     * Built in startPreviewSession; later changes to it take effect only when a new repeating
     * request is set from it.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    public AutoFitTextureView textureView;
    public Semaphore cameraLock = new Semaphore(1);
    public String cameraId;
    public WeakReference<ZoomActivity> activityRef;
    /**
     * Installed by the constructor when the texture is not yet available, so the camera opens once
     * the surface appears.
     */
    public final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
            ZoomActivity zoomActivity = (ZoomActivity) Camera2Preview.this.activityRef.get();
            if (zoomActivity == null) {
                return;
            }
            try {
                Camera2Preview.this.openCamera(zoomActivity, i, i2);
            } catch (Throwable th) {
                ErrorLogger.log(th);
                zoomActivity.showError(th.getMessage());
            }
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
            Camera2Preview.this.configureTransform(i, i2);
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            try {
                Camera2Preview.this.closeCamera();
                return true;
            } catch (Exception unused) {
                return true;
            }
        }
    };
    public CameraCharacteristics cameraCharacteristics;
    public int sensorOrientation;

    /**
     * The activity must be a ZoomActivity, or the cast throws ClassCastException. The background
     * thread starts before any camera work; if the texture is already available the camera opens
     * now, otherwise surfaceListener opens it later.
     */
    public Camera2Preview(Activity activity) throws CameraException {
        ZoomActivity zoomActivity = (ZoomActivity) activity;
        this.activityRef = new WeakReference<>(zoomActivity);
        AutoFitTextureView autoFitTextureView = new AutoFitTextureView(activity);
        this.textureView = autoFitTextureView;
        HandlerThread handlerThread = new HandlerThread(decryptString(16, 373, '\ua712').intern());
        this.backgroundThread = handlerThread;
        handlerThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        if (autoFitTextureView.isAvailable()) {
            openCamera(zoomActivity, autoFitTextureView.getWidth(), autoFitTextureView.getHeight());
        } else {
            autoFitTextureView.setSurfaceTextureListener(this.surfaceListener);
        }
    }

    /**
     * Result of findCamera: the chosen camera's id, characteristics and stream configuration map.
     */
    public static final class CameraInfo {
        public CameraCharacteristics characteristics;
        public String cameraId;
        // True when the hardware level is not LEGACY
        public boolean supportsCamera2 = false;
        public StreamConfigurationMap streamMap;
    }

    /**
     * Static accessors through which SessionStateCallback reads and changes a preview's device,
     * session and request builder.
     */
    public static CameraDevice getCameraDevice(Camera2Preview preview) {
        return preview.cameraDevice;
    }

    public static int getSensorOrientation(Camera2Preview preview) {
        return preview.sensorOrientation;
    }

    public static CameraCaptureSession getCaptureSession(Camera2Preview preview) {
        return preview.captureSession;
    }

    public static CameraDevice setCameraDevice(Camera2Preview preview, CameraDevice cameraDevice) {
        preview.cameraDevice = cameraDevice;
        return cameraDevice;
    }

    public static CameraCaptureSession setCaptureSession(Camera2Preview preview, CameraCaptureSession captureSession) {
        preview.captureSession = captureSession;
        return captureSession;
    }

    public static WeakReference<ZoomActivity> getActivityRef(Camera2Preview preview) {
        return preview.activityRef;
    }

    public static void closeCamera(Camera2Preview preview) throws CameraException {
        preview.closeCamera();
    }

    public static void configureTransform(Camera2Preview preview, int width, int height) {
        preview.configureTransform(width, height);
    }

    public static CaptureRequest.Builder getRequestBuilder(Camera2Preview preview) {
        return preview.previewRequestBuilder;
    }

    public static Semaphore getCameraLock(Camera2Preview preview) {
        return preview.cameraLock;
    }

    /**
     * True when the characteristic's int array contains value; needs configureCamera to have set
     * cameraCharacteristics first.
     */
    public static boolean isCapabilitySupported(Camera2Preview preview, CameraCharacteristics.Key<int[]> key, int value) {
        return preview.hasCapability(key, value);
    }

    public static void openCamera(Camera2Preview preview, Activity activity, int width, int height) throws CameraException {
        preview.openCamera(activity, width, height);
    }

    /**
     * Does nothing after release. configureCamera must run first because it sets cameraId for
     * CameraManager.openCamera, and the lock is taken only after every check that can throw, so a
     * failed check leaves the permit free.
     */
    private void openCamera(Activity activity, int i, int i2) throws CameraException {
        if (this.isReleased) {
            return;
        }
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted; any other result aborts
        // the open.
        if (ContextCompat.checkSelfPermission(activity, decryptString(25, 154, '\0').intern()) != 0) {
            throw new CameraException(decryptString(25, 179, '\0').intern());
        }
        try {
            configureCamera(activity);
        } catch (CameraAccessException e) {
            throw new CameraException(e.getMessage());
        }
        configureTransform(i, i2);
        CameraManager cameraManager = (CameraManager) activity.getSystemService(decryptString(6, 71, '\ud436').intern());
        if (cameraManager == null) {
            throw new CameraException(decryptString(33, 204, '\0').intern());
        }
        try {
            // Waits up to 2.5 s for the permit, which stays held until a stateCallback method
            // releases it.
            if (!this.cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                throw new CameraException(decryptString(40, 237, '\0').intern());
            }
        } catch (InterruptedException e2) {
            ErrorLogger.log(e2);
            throw new CameraException(decryptString(48, 277, '\0').intern(), e2);
        }
        try {
            // With a null handler the device callbacks run on the calling thread's looper.
            cameraManager.openCamera(this.cameraId, this.stateCallback, null);
        } catch (Exception e) {
            // The open did not go through, so the permit is returned here.
            this.cameraLock.release();
            throw new CameraException(e.getMessage());
        }
    }

    /**
     * Picks the camera, reads its sensor orientation, sizes the texture view from
     * ZoomSessionView.getCameraInfo() and builds the FrameReader; cameraId and
     * cameraCharacteristics are stored last, only after setupImageReader succeeded.
     */
    private void configureCamera(Activity activity) throws CameraAccessException, CameraException {
        CameraInfo findCamera = findCamera(activity);
        if (findCamera == null) {
            throw new CameraException(decryptString(30, 41, '\0').intern());
        }
        String str = findCamera.cameraId;
        CameraCharacteristics cameraCharacteristics = findCamera.characteristics;
        StreamConfigurationMap streamConfigurationMap = findCamera.streamMap;
        activity.getWindowManager().getDefaultDisplay().getRotation();
        this.sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Point point2 = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point2);
        com.jalvolia.zoom.sdk.CameraInfo cameraSize = ZoomSessionView.getCameraInfo();
        // Configuration orientation 2 is landscape. In portrait a 1280x720 camera size gives the
        // view aspect 720:1280 and sizeRatio 1280/720, about 1.78; in landscape the aspect is
        // 1280:720 and sizeRatio 720/1280, 0.5625.
        if (activity.getResources().getConfiguration().orientation != 2) {
            this.textureView.setAspectRatio(cameraSize.height, cameraSize.width);
            ZoomSessionView.sizeRatio = (float) cameraSize.width / cameraSize.height;
        } else {
            this.textureView.setAspectRatio(cameraSize.width, cameraSize.height);
            ZoomSessionView.sizeRatio = (float) cameraSize.height / cameraSize.width;
        }
        setupImageReader(activity, streamConfigurationMap);
        this.cameraId = str;
        this.cameraCharacteristics = cameraCharacteristics;
    }

    /**
     * Builds the TextureView matrix that maps the camera buffer onto a view of i by i2 pixels for
     * the current display rotation; returns without change if the view, camera size or activity is
     * missing.
     */
    private void configureTransform(int i, int i2) {
        ZoomActivity zoomActivity = this.activityRef.get();
        com.jalvolia.zoom.sdk.CameraInfo cameraSize = ZoomSessionView.getCameraInfo();
        AutoFitTextureView autoFitTextureView = this.textureView;
        if (autoFitTextureView == null || cameraSize == null || zoomActivity == null) {
            return;
        }
        int rotation = zoomActivity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF rectF = new RectF(0.0f, 0.0f, i, i2);
        // Buffer rectangle with the camera's width and height swapped.
        RectF rectF2 = new RectF(0.0f, 0.0f, cameraSize.height, cameraSize.width);
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        // Rotations 1 and 3 centre the buffer on the view, scale it to cover the view and rotate
        // by (rotation - 2) * 90, that is -90 or 90. E.g. a 1920x1080 view with a 1280x720 camera
        // gives scale max(1080/720, 1920/1280) = 1.5.
        if (1 == rotation || 3 == rotation) {
            rectF2.offset(centerX - rectF2.centerX(), centerY - rectF2.centerY());
            matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.FILL);
            float max = Math.max((float) i2 / cameraSize.height, (float) i / cameraSize.width);
            matrix.postScale(max, max, centerX, centerY);
            matrix.postRotate((rotation - 2) * 90, centerX, centerY);
        } else if (2 == rotation) {
            matrix.postRotate(180.0f, centerX, centerY);
        }
        this.textureView.setTransform(matrix);
    }

    /**
     * Chooses the FrameReader frame size from the sizes offered for Allocation output, sorted
     * smallest area first, then builds the reader and starts it if start2 already ran.
     */
    private void setupImageReader(Context context, StreamConfigurationMap streamConfigurationMap) {
        Size[] outputSizes = streamConfigurationMap.getOutputSizes(Allocation.class);
        Arrays.sort(outputSizes, new SizeAreaComparator());
        Size size = null;
        // Fallback size and base of the area window: 640*360 = 230400 up to 230400 << 2 = 921600
        // pixels.
        Size defaultSize = new Size(640, 360);
        float targetRatio = (float) ZoomSessionView.getCameraInfo().width / ZoomSessionView.getCameraInfo().height;
        int minArea = defaultSize.getWidth() * defaultSize.getHeight();
        int maxArea = minArea << 2;
        int length = outputSizes.length;
        int i2 = 0;
        // Pick a size with up to four times the default area, preferring the preview's aspect ratio
        while (true) {
            if (i2 >= length) {
                break;
            }
            Size candidate = outputSizes[i2];
            int area = candidate.getHeight() * candidate.getWidth();
            // Within the window and not wider than 3:1, an exact ratio match ends the search;
            // otherwise the last fitting size, the largest since the array ascends, is kept. E.g.
            // target 1280x720 with 640x480, 1280x720 and 1280x960 offered: 640x480 is kept, then
            // 1280x720 matches, and 1280x960 is never reached.
            if (area >= minArea && area <= maxArea) {
                float ratio = (float) candidate.getWidth() / candidate.getHeight();
                if (!(ratio > 3.0f)) {
                    if (ratio == targetRatio) {
                        size = candidate;
                        break;
                    }
                    size = candidate;
                }
            }
            i2++;
        }
        // With no size in the window, 640x360 is used.
        if (size == null) {
            size = defaultSize;
        }
        try {
            FrameReader frameReader = new FrameReader(context, size);
            this.frameReader = frameReader;
            if (this.isStarted) {
                frameReader.start(this.frameListener);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            decryptString(11, 0, '\0').intern();
            decryptString(30, 11, '\u4b55').intern();
            AppUtils.reportError(th.getMessage());
            throw th;
        }
    }

    /**
     * Waits up to 10 s for cameraLock so an open in progress completes first, then closes the
     * session before the device. The permit is returned only if it was taken, so a timeout does
     * not add a second permit.
     */
    private void closeCamera() throws CameraException {
        boolean z;
        try {
            z = this.cameraLock.tryAcquire(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            ErrorLogger.log(e);
            // An interrupt counts as not acquired, and closing goes ahead anyway.
            z = false;
        }
        try {
            CameraCaptureSession cameraCaptureSession = this.captureSession;
            if (cameraCaptureSession != null) {
                cameraCaptureSession.close();
                this.captureSession = null;
            }
            CameraDevice cameraDevice = this.cameraDevice;
            if (cameraDevice != null) {
                cameraDevice.close();
                this.cameraDevice = null;
            }
        } catch (Exception e) {
            throw new CameraException(decryptString(48, 325, '\0').intern(), e);
        } finally {
            if (z) {
                this.cameraLock.release();
            }
        }
    }

    @Override
    public final void release2() {
        HandlerThread handlerThread = this.backgroundThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                this.backgroundThread.join();
                this.backgroundThread = null;
                this.backgroundHandler.removeCallbacksAndMessages(null);
                this.backgroundHandler = null;
            } catch (InterruptedException e) {
                ErrorLogger.log(e);
            }
        }
        try {
            closeCamera();
        } catch (Exception unused) {
        }
        FrameReader frameReader = this.frameReader;
        if (frameReader != null) {
            frameReader.release();
            this.frameReader = null;
        }
        this.isReleased = true;
    }

    @Override
    public final void start2() {
        if (!this.isStarted) {
            this.isStarted = true;
            FrameReader frameReader = this.frameReader;
            if (frameReader != null) {
                frameReader.start(this.frameListener);
            }
        }
    }

    @Override
    public final View createView() {
        return this.textureView;
    }

    @Override
    public final void setFrameListener(ZoomSessionView.ByteFrameCallback byteFrameCallback) {
    }

    @Override
    public final void setPaused(boolean z) {
    }

    @Override
    public final void onFaceFound() {
        Handler handler = this.backgroundHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (Camera2Preview.this.captureSession == null) {
                        return;
                    }
                    Camera2Preview.this.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
                    CaptureRequest request = Camera2Preview.this.previewRequestBuilder.build();
                    try {
                        Camera2Preview.this.captureSession.setRepeatingRequest(request, null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent, ViewGroup viewGroup) {
    }

    @Override
    public final void onProcessingStarted() {
        Handler handler = this.backgroundHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (Camera2Preview.this.captureSession == null) {
                        return;
                    }
                    Camera2Preview.this.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
                    CaptureRequest request = Camera2Preview.this.previewRequestBuilder.build();
                    try {
                        Camera2Preview.this.captureSession.setRepeatingRequest(request, null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * False when no suitable camera exists; a failure to read the camera list propagates as
     * CameraException.
     */
    public static boolean isCamera2Supported(Context context) throws CameraException {
        CameraInfo findCamera = findCamera(context);
        return findCamera != null && findCamera.supportsCamera2;
    }

    /**
     * Width over height of chooseOptimalSize, e.g. 1280x720 gives about 1.78.
     */
    public static float getAspectRatio(Activity activity) throws CameraException {
        com.jalvolia.zoom.sdk.CameraInfo chooseOptimalSize = chooseOptimalSize(activity);
        return (float) chooseOptimalSize.width / chooseOptimalSize.height;
    }

    /**
     * Returns the first camera in CameraManager's list that faces front (LENS_FACING 0), reports
     * no facing, or matches the single-camera model rule, and has a stream configuration map.
     * Cameras whose characteristics fail to load are skipped; if none matched and one failed, the
     * last failure is thrown, otherwise null is returned.
     */
    public static CameraInfo findCamera(Context context) throws CameraException {
        CameraManager cameraManager = (CameraManager) context.getSystemService(decryptString(6, 71, '\ud436').intern());
        String[] cameraIdList;
        try {
            cameraIdList = cameraManager.getCameraIdList();
        } catch (CameraAccessException e2) {
            throw new CameraException(e2);
        }
        // A single camera on the matching model is accepted whichever way it faces
        boolean acceptAnyFacing = Build.MODEL.equals(decryptString(15, 77, '\u44fc').intern()) && cameraIdList.length == 1;
        Throwable th = null;
        for (String str : cameraIdList) {
            CameraCharacteristics cameraCharacteristics;
            try {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(str);
            } catch (CameraAccessException e) {
                th = e;
                decryptString(7, 92, '\0').intern();
                decryptString(7, 99, '\0').intern();
                decryptString(24, 106, '\0').intern();
                th.getMessage();
                continue;
            }
            Integer num = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            if (num == null || num.intValue() == 0 || acceptAnyFacing) {
                StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (streamConfigurationMap != null) {
                    Integer num2 = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.cameraId = str;
                    cameraInfo.characteristics = cameraCharacteristics;
                    cameraInfo.streamMap = streamConfigurationMap;
                    if (num2.intValue() != 2) {
                        cameraInfo.supportsCamera2 = true;
                    }
                    return cameraInfo;
                }
            }
        }
        if (th != null) {
            throw new CameraException(decryptString(24, 130, '\ue56a').intern(), th);
        }
        return null;
    }

    /**
     * Picks the preview buffer size from the SurfaceTexture output sizes sorted largest first.
     * Each pass collects sizes at most 1920x1080, at least 640 wide, with ratio between the pass
     * minimum and 1.9 and fitting the screen turned sideways; the largest from the first non-empty
     * pass wins, else the largest size overall.
     */
    public static com.jalvolia.zoom.sdk.CameraInfo chooseOptimalSize(Context context) throws CameraException {
        float[] fArr = {1.7f, 1.6f, 1.5f, 1.4f, 1.3f};
        ArrayList<Size> arrayList = new ArrayList<>();
        CameraInfo findCamera = findCamera(context);
        if (findCamera == null) {
            throw new CameraException(decryptString(30, 41, '\0').intern());
        }
        Size[] outputSizes = findCamera.streamMap.getOutputSizes(SurfaceTexture.class);
        if (outputSizes.length == 0) {
            throw new CameraException(decryptString(33, 389, '\u407b').intern());
        }
        // Largest area first
        Arrays.sort(outputSizes, new Comparator<Size>() {
            @Override
            public final int compare(Size size, Size size2) {
                return (size2.getWidth() * size2.getHeight()) - (size.getWidth() * size.getHeight());
            }
        });
        // Stores the largest output size as width, separator and height in
        // ZoomSessionView.emptyTag.
        ZoomSessionView.emptyTag = outputSizes[0].getWidth() + decryptString(1, 422, '\0').intern() + outputSizes[0].getHeight();
        Point point = new Point();
        AppUtils.getWindowManager(context).getDefaultDisplay().getRealSize(point);
        // Try each minimum aspect ratio in turn until some size fits the limits and the screen
        for (int i = 0; i < 5; i++) {
            float minRatio = fArr[i];
            for (Size size : outputSizes) {
                float width = size.getWidth();
                float height = size.getHeight();
                if (!(width > 1920.0f) && !(height > 1080.0f)) {
                    float ratio = width / height;
                    if (!(ratio < minRatio) && !(ratio > 1.9f) && !(width < 640.0f)) {
                        // Width is compared with the screen's y and height with its x, so a
                        // 1080x2340 portrait screen allows up to 2340 wide and 1080 high.
                        if (!(width > point.y) && !(height > point.x)) {
                            arrayList.add(size);
                        }
                    }
                }
            }
            // Stops at the first ratio that yields a size. E.g. 1920x1080, 1440x1080 and 1280x720
            // on that screen: the 1.7 pass keeps 1920x1080 and 1280x720 (1440x1080 is only 1.33),
            // and 1920x1080 is returned.
            if (arrayList.size() > 0) {
                break;
            }
        }
        if (arrayList.size() > 0) {
            return new com.jalvolia.zoom.sdk.CameraInfo(arrayList.get(0).getWidth(), arrayList.get(0).getHeight());
        }
        return new com.jalvolia.zoom.sdk.CameraInfo(outputSizes[0].getWidth(), outputSizes[0].getHeight());
    }

    /**
     * Does nothing until the FrameReader exists; called from onOpened with cameraDevice already
     * set. Builds a template 1 (TEMPLATE_PREVIEW) request aimed at the texture and reader surfaces
     * and asks for a session with both, which SessionStateCallback completes.
     */
    public static void startPreviewSession(Camera2Preview camera2Preview) {
        if (camera2Preview.frameReader == null) {
            return;
        }
        try {
            SurfaceTexture surfaceTexture = camera2Preview.textureView.getSurfaceTexture();
            assert surfaceTexture != null;
            com.jalvolia.zoom.sdk.CameraInfo cameraSize = ZoomSessionView.getCameraInfo();
            // The texture buffer takes the chosen camera size, the same size configureTransform
            // maps onto the view.
            surfaceTexture.setDefaultBufferSize(cameraSize.width, cameraSize.height);
            Surface surface = new Surface(surfaceTexture);
            Surface surface2 = camera2Preview.frameReader.getSurface();
            camera2Preview.previewRequestBuilder = camera2Preview.cameraDevice.createCaptureRequest(1);
            camera2Preview.previewRequestBuilder.addTarget(surface);
            camera2Preview.previewRequestBuilder.addTarget(surface2);
            // CONTROL_MODE 1 is AUTO; face-detect mode 0 is OFF.
            camera2Preview.previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, 1);
            camera2Preview.previewRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, 11);
            camera2Preview.previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, Boolean.FALSE);
            camera2Preview.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
            camera2Preview.previewRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, 0);
            camera2Preview.cameraDevice.createCaptureSession(Arrays.asList(surface, surface2), new SessionStateCallback(camera2Preview), null);
        } catch (CameraAccessException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Linear search of the reported int array for i; a key the camera does not report counts as
     * unsupported.
     */
    private boolean hasCapability(CameraCharacteristics.Key<int[]> key, int i) {
        int[] iArr = this.cameraCharacteristics.get(key);
        if (iArr != null) {
            for (int i2 : iArr) {
                if (i2 == i) {
                    return true;
                }
            }
        }
        return false;
    }

    // Decodes a string from the encrypted character table
    public static String decryptString(int length, int offset, char mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encryptedStrings[offset + i] ^ i * stringKey ^ mask);
        }
        return new String(chars);
    }

    /**
     * Sets the key and table that decryptString reads.
     */
    public static void initStringData() {
        stringKey = 8497603796602752291L;
        encryptedStrings = new char[]{};
    }

    static {
        // Runs first in class setup, since every decryptString call needs the table.
        initStringData();
        SparseIntArray sparseIntArray = new SparseIntArray();
        orientationMap = sparseIntArray;
        sparseIntArray.append(0, 90);
        sparseIntArray.append(1, 0);
        sparseIntArray.append(2, 270);
        sparseIntArray.append(3, 180);
    }
}
