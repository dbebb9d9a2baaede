/*
 * Defines the contract for camera session views and the static factory that picks and installs a
 * concrete one. create caches the camera info, then chooses ModernZoomView when it is supported.
 * Otherwise it chooses ZoomCameraController or Camera2Preview, depending on the fallback flag and
 * the model check, and adds the view to the container at full size and centered. attachTo ties an
 * instance to a SessionController through a weak reference and registers two one-shot listeners
 * that drive onProcessingStarted and onFaceFound. The static stateCounter and stateIndex are
 * stepped modulo 128 across many methods and their parity steers branches, so results can depend
 * on the order of earlier calls.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvolia.zoom.sdk.libs.CharCipher;

import java.lang.ref.WeakReference;

/**
 * The abstract class that different types of view are to extend.
 */
public abstract class ZoomSessionView implements ZoomEncryptStrings {

    /**
     * stateCounter and stateIndex stay within 0 to 127 and are shared by every static and instance
     * method.
     */
    public static int stateCounter;
    /**
     * The three scramble values are XORed into every char that decodeString produces;
     * resetCounters sets them.
     */
    public static char scrambleChar;
    public static long scrambleLong;
    public static int scrambleInt;
    /**
     * Written only by initCameraInfo and cleared at each create; null when the camera info could
     * not be read.
     */
    public static CameraInfo cachedCameraInfo;
    public static float sizeRatio;
    public static String emptyTag;
    public static boolean useFallbackView;
    /**
     * Width over height of the cached preview size; it starts at 1.7 and changes only when
     * initCameraInfo succeeds.
     */
    public static float aspectRatio;
    public static int stateIndex;

    static {
        stateIndex = 1;
        resetCounters();
        sizeRatio = 0.0F;
        emptyTag = "";
        useFallbackView = false;
        aspectRatio = 1.7F;
        // At class load stateCounter is still 0, so counter is 39 and stateIndex becomes 39.
        int counter = stateCounter + 39;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            int trap = 22 / 0;
        }
    }

    /**
     * Weak, so the view does not keep its controller alive; it holds nothing until attachTo.
     */
    public WeakReference<SessionController> viewReference = new WeakReference<>(null);
    /**
     * The notified flag makes onFaceFound fire at most once per view, on the first status other
     * than FACE_NOT_FOUND.
     */
    public final SessionController.ProcessingListener faceListener = new AbstractCallbacks() {
        public Boolean notified = false;
        @Override
        public void onResultReady(ProcessingResult result, FaceStatus status) {
            if (!notified) {
                if (status != FaceStatus.FACE_NOT_FOUND) {
                    notified = true;
                    onFaceFound();
                }
            }
        }
    };
    /**
     * Registered only when enableStatusUpdates is on at attachTo time; its flag limits
     * onProcessingStarted to one call per view.
     */
    public final SessionController.SessionStateListener statusListener = new StatusCallback() {
        public Boolean processing = false;

        @Override
        public void onStatusChanged(ExpressionStatus state) {
            if (!processing) {
                if (state != ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING) {
                    processing = true;
                    onProcessingStarted();
                }
            }
        }
    };

    /**
     * Creates the camera view, adds it to the container and returns it.
     *
     * @param container The View parent that is going to contain the new view.
     * @param context The Android context.
     * @param useFallback Forces the fallback camera view.
     */
    public static ZoomSessionView create(ViewGroup container, Activity context, boolean useFallback) throws CameraException {
        // Set before initCameraInfo because it decides which source initCameraInfo queries.
        useFallbackView = useFallback;
        // Clearing the cache makes initCameraInfo recompute the size for this session.
        cachedCameraInfo = null;
        initCameraInfo(context);
        final ZoomSessionView result;
        if (checkCameraSupport()) {
            result = new ModernZoomView();
        } else {
            if (useFallback) {
                result = new ZoomCameraController(context);
            } else {
                // Camera2Preview is used only when isEmulatorDevice returns true, and that happens
                // only where Camera2Preview.isCamera2Supported returns true.
                if (isEmulatorDevice(context)) {
                    result = new Camera2Preview(context);
                } else {
                    result = new ZoomCameraController(context);
                }
            }
        }
        View view = result.createView();
        container.addView(view);
        // Set layout params.
        RelativeLayout.LayoutParams cameraPreviewLayout = new RelativeLayout.LayoutParams(-1, -1);
        // -1 for width and height is MATCH_PARENT, and rule 13 with -1 sets CENTER_IN_PARENT to
        // true.
        cameraPreviewLayout.addRule(13, -1);
        view.setLayoutParams(cameraPreviewLayout);
        // Transparent background before API 24
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int counter = stateIndex + 15;
            stateCounter = counter % 128;
            view.setBackgroundColor(0x00000000);
        }
        int counter = stateIndex + 91;
        stateCounter = counter % 128;
        return result;
    }

    public abstract void start2();

    public abstract void handleTouch(MotionEvent event, ViewGroup parent);

    /** Called the first time the session state is not "processing". */
    public abstract void onProcessingStarted();

    public abstract void release2();

    /** Called the first time a processing result reports a face. */
    public abstract void onFaceFound();

    /**
     * Used to set the listener to get camera frame callbacks.
     *
     * @param f See {@link ByteFrameCallback}.
     */
    public abstract void setFrameListener(ByteFrameCallback f);

    /**
     * Used to pause/Unpause the camera callbacks.
     *
     * @param paused The new pause state.
     */
    public abstract void setPaused(boolean paused);

    /**
     * Creates the view that {@link #create} adds to its container.
     */
    public abstract View createView();

    /** Gets the camera info. */
    public static synchronized CameraInfo getCameraInfo() {
        int counter = stateCounter + 71;
        stateIndex = counter % 128;
        // May be null when initCameraInfo has not run or could not read the camera.
        CameraInfo info = cachedCameraInfo;
        counter = stateIndex + 11;
        stateCounter = counter % 128;
        return info;
    }

    /**
     * The interface used to determine when a new frame is received.
     *
     * @see #setFrameListener(ByteFrameCallback)
     */
    public interface ByteFrameCallback {
        /**
         * Frame handler.
         *
         * @param data   The image data.
         * @param length The size of data.
         */
        void onFrame(byte[] data, int length);
    }

    /**
     * Links the SessionController with this view and registers the listeners on it.
     */
    public final void attachTo(SessionController controller) {
        // Replaces any earlier controller link; listeners added to a previous controller are left
        // in place.
        viewReference = new WeakReference<>(controller);
        if (ZoomSDK.currentCustomization.enableStatusUpdates) {
            int counter = stateCounter + 89;
            stateIndex = counter % 128;
            controller.addStateListener(statusListener);
        }
        // The face listener is registered whatever the status-update setting.
        controller.addProcessingListener(faceListener);
        int counter = stateCounter + 15;
        stateIndex = counter % 128;
    }

    /**
     * @param context The context used for the camera check
     */
    public static Boolean isEmulatorDevice(Context context) throws CameraException {
        // Build.MODEL is tested against decoded substrings. A match on the first, on the second,
        // or on any of the next seven ends with FALSE. Only a model that matches none of them, on
        // API 23 or later, can reach the Camera2 support check.
        String model = Build.MODEL;
        if (!model.contains(decodeString("", '\ueea4', 0, "", "\0\0\0\0").intern())) {
            int counter = stateIndex + 29;
            stateCounter = counter % 128;
            if (counter % 2 == 0) {
                if (model.contains(decodeString("", '\0', 1156842281, "", "\0\0\0\0").intern())) {
                    return Boolean.FALSE;
                }
            } else {
                boolean contains = model.contains(decodeString("", '\0', 1156842281, "", "\0\0\0\0").intern());
                int trap = 36 / 0;
                if (contains) {
                    return Boolean.FALSE;
                }
            }
            if (!model.contains(decodeString("", '\0', -1411112003, "", "\0\0\0\0").intern())
                    && !model.contains(decodeString("", '\0', -1185843955, "", "\0\0\0\0").intern())
                    && !model.contains(decodeString("", '\0', -1997549420, "", "\0\0\0\0").intern())
                    && !model.contains(decodeString("", '\0', -1471424524, "", "\0\0\0\0").intern())
                    && !model.contains(decodeString("", '\0', -279697851, "", "\0\0\0\0").intern())
                    && !model.contains(decodeString("", '\0', 596585280, "", "\0\0\0\0").intern())
                    && !model.contains(decodeString("", '\0', 2144499450, "", "\0\0\0\0").intern())) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return Boolean.FALSE;
                }
                counter = stateCounter + 113;
                stateIndex = counter % 128;
                // The parity of the shared counter decides this branch, so repeated calls can take
                // different paths.
                if (counter % 2 != 0) {
                    return Camera2Preview.isCamera2Supported(context);
                }
                Camera2Preview.isCamera2Supported(context);
                throw new NullPointerException();
            }
        }
        return Boolean.FALSE;
    }

    public static Boolean checkCameraSupport() {
        int counter = stateIndex + 5;
        stateCounter = counter % 128;
        Boolean supported;
        try {
            supported = ModernZoomView.isSupported();
        } catch (Throwable e) {
            return Boolean.FALSE;
        }

        counter = stateCounter + 99;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            int trap = 86 / 0;
        }
        return supported;
    }

    public static synchronized void initCameraInfo(Context context) {
        int counter = stateIndex + 17;
        stateCounter = counter % 128;
        // Computes at most once while the cache is set; create clears it first to force a fresh
        // read.
        if (cachedCameraInfo == null) {
            try {
                CameraInfo info;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    info = ZoomCameraController.computePreviewSize();
                } else {
                    counter = stateCounter + 63;
                    stateIndex = counter % 128;
                    // On an even counter the method returns without caching, leaving
                    // cachedCameraInfo null.
                    if (counter % 2 == 0) {
                        return;
                    }
                    if (useFallbackView) {
                        info = ZoomCameraController.computePreviewSize();
                    } else {
                        info = Camera2Preview.chooseOptimalSize(context);
                        counter = stateCounter + 9;
                        stateIndex = counter % 128;
                    }
                }
                cachedCameraInfo = info;
                // Example: a 1920 by 1080 preview gives about 1.78; the float cast avoids integer
                // division, which would give 1.
                aspectRatio = (float) info.width / info.height;
            } catch (Exception e) {
                // Camera info stays unset when it cannot be read.
            }
        }
    }

    public static float getScreenScale(Activity activity) throws CameraException {
        // Below API 23 ZoomCameraController supplies the ratio; otherwise Camera2Preview computes
        // it from the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            float ratio = ZoomCameraController.getPreviewAspectRatio();
            int counter = stateCounter + 115;
            stateIndex = counter % 128;
            return ratio;
        }
        int counter = stateIndex + 73;
        stateCounter = counter % 128;
        return Camera2Preview.getAspectRatio(activity);
    }

    /**
     * Builds a string as long as data. seed and key are cloned, mask is XORed into the first seed
     * char and offset is added to the third key char. Then for each index CharCipher.step advances
     * both arrays, and the data char is XORed with state[(index + 3) % 4] and the three scramble
     * values, so index 0 uses state[3] and index 1 uses state[0]. seed, key and data must be
     * non-null, since each is cloned or read without a check.
     */
    public static String decodeString(String seed, char mask, int offset, String data, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = null;
        if (data != null) {
            dataChars = data.toCharArray();
            int counter = stateIndex + 67;
            stateCounter = counter % 128;
        }
        char[] seedChars = null;
        if (seed != null) {
            int counter = stateIndex + 93;
            stateCounter = counter % 128;
            seedChars = seed.toCharArray();
            counter = stateCounter + 71;
            stateIndex = counter % 128;
        }
        char[] state = seedChars.clone();
        char[] keyState = keyChars.clone();
        state[0] = (char) (mask ^ state[0]);
        keyState[2] += (char) offset;
        int length = dataChars.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            CharCipher.step(state, keyState, index);
            result[index] = (char) (int) (dataChars[index] ^ state[(index + 3) % 4] ^ scrambleLong ^ scrambleInt ^ scrambleChar);
        }
        return new String(result);
    }

    /**
     * Afterwards only scrambleChar is nonzero, so decodeString's XOR with the scramble values
     * reduces to an XOR with that char.
     */
    public static void resetCounters() {
        scrambleChar = '\ufcce';
        scrambleInt = 0;
        scrambleLong = 0L;
    }
}
