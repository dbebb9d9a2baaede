/*
 * Ties the camera, the preview view and the accelerometer together for one capture session. The
 * constructor reads the display size and rotation into a CameraConfig, creates the controller and
 * hooks up the surface listener. openCamera then starts the preview at once if the view's texture
 * exists, or leaves it to onSurfaceTextureAvailable. Frames come back through dispatchFrames,
 * which either stores them for the current session step and fires the callback, or, gated by the
 * stillness computed in onSensorChanged, pushes them to the DataCenter. sessionState and callback
 * must be set before frames are saved, since saveFrames dereferences both.
 */
package de.valvidex.core.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.TextureView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.ElapsedTimer;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.BooleanFlags;

public class CaptureManager implements SensorEventListener, CameraController2.CaptureListener {

    public static final String TAG = CaptureManager.class.getSimpleName();
    /**
     * Guards the pair of pushes in dispatchFrames, so that the two happen as one step for any code
     * that locks the same object.
     */
    public final Object lock;
    public TextureView.SurfaceTextureListener surfaceListener;
    public IDnowVideoRenderer renderer;
    public CameraController2 cameraController;
    public CaptureCallback callback;
    public SensorManager sensorManager;
    public DataCenter dataSink;
    /**
     * Absolute accelerometer readings from the previous event. They start at zero, so the first
     * event with gravity on any axis counts as shaking.
     */
    public float lastAbsX = 0, lastAbsY = 0, lastAbsZ = 0;
    public ElapsedTimer sensorTimer;
    public ElapsedTimer frameTimer;
    public CameraConfig cameraParams;
    public boolean useFrontCamera;
    public boolean sensorDisabled;
    public long lastSensorTime;
    /**
     * Limit on the Euclidean change between consecutive absolute readings, in the sensor's m/s^2,
     * below which a reading counts as still.
     */
    public double shakeThreshold = 0.3;
    /**
     * -1 means no run of still readings is in progress; otherwise it holds the wall-clock time of
     * the first still reading in the current run.
     */
    public long stillSince = -1;
    public boolean forceCapture = false;
    public boolean deviceStill = false;
    /**
     * Its ordinal picks the slots that saveFrames stores frames in.
     */
    public SessionState sessionState;


    public CaptureManager(Activity activity, IDnowVideoRenderer renderer, DataCenter dc) {

        dataSink = dc;
        this.renderer = renderer;
        lock = new Object();
        cameraParams = new CameraConfig();
        sensorTimer = new ElapsedTimer();
        sensorTimer.reset();
        sensorTimer.tick();
        frameTimer = new ElapsedTimer();
        frameTimer.reset();
        frameTimer.tick();

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // getRealSize gives the full display, including areas under system bars; these values
        // later become the preview's desired size and its bounds.
        cameraParams.displayWidth = size.x;
        cameraParams.displayHeight = size.y;
        cameraParams.rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The listener is set before attachRenderer and before the surface listener can start a
        // preview, so the first frame already has somewhere to go.
        cameraController = CameraController2.create();
        cameraController.setListener(this);
        cameraController.attachRenderer(this.renderer);
        // Must come before setSurfaceTextureListener, which would otherwise receive a null
        // listener.
        createSurfaceListener();
        this.renderer.setSurfaceTextureListener(surfaceListener);
    }

    public void closeCamera() {
        String cameraFacing = "close camera " + cameraParams.facing;
        // Sensor updates stop first, then the controller stops its preview and releases the
        // camera; deviceStill keeps its last value.
        sensorManager.unregisterListener(this);
        cameraController.release();
    }

    /**
     * imageFrame is kept only for ordinals 2 and 9. A non-null rgbFrame is converted to a bitmap
     * and stored under ordinal 2, 9 or 17, with any other ordinal going to the default slot, and
     * it is then encoded to JPEG bytes that are stored the same way. onDataReady fires last, after
     * every slot for this step is filled. A null rgbFrame skips the conversion and the callback.
     */
    public final void saveFrames(Frame rgbFrame, Frame imageFrame) {
        final SessionImageStore store = SessionImageStore.getInstance();

        // the cases are SessionState ordinals
        switch (sessionState.ordinal()) {
            case 2:
                store.frontFrame = imageFrame;
                break;
            case 9:
                store.backFrame = imageFrame;
                break;
        }

        final ImageProcessor cvf = new ImageProcessor(IDnowOrchestrator.appContext);

        if (rgbFrame != null) {

            int width = rgbFrame.width;
            int height = rgbFrame.height;

            final BitmapHolder bh = cvf.yuvToBitmap(rgbFrame.data, width, height);

            final SessionImageStore imageStore = SessionImageStore.getInstance();
            switch (sessionState.ordinal()) {
                case 2:
                    imageStore.selfieFrame = rgbFrame;
                    break;
                case 9:
                    imageStore.documentFrame = rgbFrame;
                    break;
                case 17:
                    imageStore.idFrame = rgbFrame;
                    break;
                default:
                    imageStore.defaultFrame = rgbFrame;
            }

            final byte[] b = cvf.toJpegBytes(bh, AppConfig.getInstance().getThreshold());

            final SessionImageStore s = SessionImageStore.getInstance();
            switch (sessionState.ordinal()) {
                case 2:
                    s.selfieImage = b;
                    break;
                case 9:
                    s.documentImage = b;
                    break;
                case 17:
                    s.documentBackImage = b;
                    break;
                default:
                    s.defaultImage = b;
                    break;
            }

            callback.onDataReady();

        }
    }

    public void openCamera(boolean useFrontCamera) {

        this.useFrontCamera = useFrontCamera;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        if (renderer.isAvailable()) {
            // Reset to the display size on every start, because
            // LegacyCameraController.startPreview overwrites these fields with the size it chose.
            cameraParams.previewWidth = cameraParams.displayWidth;
            cameraParams.previewHeight = cameraParams.displayHeight;
            try {
                cameraController.startPreview(renderer.getSurfaceTexture(), cameraParams, useFrontCamera);
            } catch (Exception e) {
                // One retry after 700 ms; a second failure is only printed, and the method goes on
                // to requestLayout.
                try {
                    Thread.sleep(700);
                } catch (InterruptedException ex) {
                }
                try {
                    cameraController.startPreview(renderer.getSurfaceTexture(), cameraParams, useFrontCamera);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    String message = "Camera open error: " + ex2.getMessage();
                }
            }
        } else {
            // The texture is not ready yet, so the preview starts later in
            // onSurfaceTextureAvailable with the useFrontCamera value stored above.
            renderer.setSurfaceTextureListener(surfaceListener);
        }
        renderer.requestLayout();
    }

    public final void createSurfaceListener() {
        surfaceListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                String previewSize = "onSurfaceTextureAvailable width: " + width + "Height: " + height;

                cameraParams.viewWidth = width;
                cameraParams.viewHeight = height;
                cameraParams.previewWidth = cameraParams.displayWidth;
                cameraParams.previewHeight = cameraParams.displayHeight;

                // Unlike openCamera, this path does not catch exceptions from startPreview; they
                // propagate out of the callback.
                cameraController.startPreview(surface, cameraParams, useFrontCamera);
                int previewWidth = cameraParams.previewWidth;
                int previewHeight = cameraParams.previewHeight;
                if (previewWidth < 0 || previewHeight < 0) {
                    throw new IllegalArgumentException("Size cannot be negative.");
                }
                // The renderer takes the size the controller settled on, not the display size set
                // above, before it lays itself out.
                renderer.videoWidth = previewWidth;
                renderer.videoHeight = previewHeight;
                renderer.requestLayout();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells the TextureView to release the SurfaceTexture itself once
                // this returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        };
    }

    /**
     * LegacyCameraController's frame tasks call this with two Frames over the same pixels. The
     * front camera on Marshmallow or newer goes straight to saveFrames. Otherwise frames reach the
     * DataCenter only when the flag, a facing of "1" or forceCapture allows it, or when the device
     * is still and either the sensor is disabled or the controller reports ready. Frames that pass
     * neither test are dropped.
     */
    public void dispatchFrames(Frame rgbFrame, Frame imageFrame) {
        //Dispatch frames only if user is up holding the phone
        if (useFrontCamera && !IDnowCommonUtils.isBelowMarshmallow()) {
            saveFrames(rgbFrame, imageFrame);
        } else if (BooleanFlags.falseFlagAlias ||
                cameraParams.facing.equals("1") ||
                forceCapture ||
                (deviceStill && (sensorDisabled || cameraController.isReady()))) {
            synchronized (lock) {
                dataSink.pushImageFrame(rgbFrame);
                dataSink.pushPlaneFrame(imageFrame);
            }
            // Listeners are notified outside the lock, so their work does not run while it is
            // held.
            dataSink.notifyImageAndPlaneListeners();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (!sensorDisabled) {
            float absX = event.values[0];
            float absY = event.values[1];
            float absZ = event.values[2];
            absX = Math.abs(absX);
            absY = Math.abs(absY);
            absZ = Math.abs(absZ);
            // Euclidean distance between this reading and the previous absolute reading. Example:
            // previous (0.1, 9.8, 0.2) and now (0.2, 9.7, 0.2) give sqrt(0.01 + 0.01) ≈ 0.14,
            // which is below 0.3, so the reading counts as still.
            double shaking = Math.sqrt(Math.pow((absX - lastAbsX), 2.0) + Math.pow((absY - lastAbsY), 2.0)
                    + Math.pow((absZ - lastAbsZ), 2.0));

            lastSensorTime = System.currentTimeMillis();

            if (shaking < shakeThreshold) {
                // The first still reading only starts the run. deviceStill turns true once a later
                // still reading arrives more than 50 ms after it, and any reading at or above the
                // threshold resets the run.
                if (stillSince == -1) {
                    stillSince = lastSensorTime;
                    deviceStill = false;
                } else {
                    if (lastSensorTime - stillSince > 50) {
                        deviceStill = true;
                    } else {
                        deviceStill = false;
                    }
                }
            } else {
                stillSince = -1;
                deviceStill = false;
            }

            lastAbsX = absX;
            lastAbsY = absY;
            lastAbsZ = absZ;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    public interface CaptureCallback {

        void onDataReady();
    }

}
