// Stand-in for the face liveness SDK's native core (the JNI library behind ZoomNative), which
// can't be had. It finds a "face" in a camera frame when the frame's luminance is not flat, takes
// a far and then a close capture of face frames, and builds the face map and the audit trail
// images from the frames it was given.
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ZoomNative {
    /** Face frames needed for each of the far and the close capture. */
    public static final int FRAMES_PER_CAPTURE = 3;
    /** Frames without a face after which the session times out. */
    public static final int MAX_FRAMES_WITHOUT_FACE = 30;
    /** Side of the luminance grid each face frame adds to the face map. */
    public static final int GRID = 16;

    public static String clientKey = "";
    public static String sessionId, deviceId, model, packageName, sdkVersion, deviceInfo, sessionToken;
    public static boolean wifi, configEnabled, initialized;

    public static ProcessingResult processingResult = ProcessingResult.ZOOM_FAR;
    public static FaceStatus faceStatus = FaceStatus.FACE_NOT_FOUND;
    public static ExpressionStatus expressionStatus = ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
    public static int faceFrames, framesWithoutFace;
    public static final ByteArrayOutputStream faceMap = new ByteArrayOutputStream();
    public static final List<byte[]> auditTrail = new ArrayList<>();
    public static final List<byte[]> lowQualityAuditTrail = new ArrayList<>();

    public static void initialize(Activity activity, boolean lightMode) {
        initialized = true;
    }

    public static void prepare() {
    }

    /** Starts a session with the session token; an empty token is refused. */
    public static synchronized boolean c(String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        sessionToken = token;
        reset();
        return true;
    }

    /** Starts a light-mode pre-session. */
    public static synchronized boolean e() {
        reset();
        return true;
    }

    /** Resumes the session. */
    public static synchronized void s() {
        processingResult = faceFrames < FRAMES_PER_CAPTURE ? ProcessingResult.ZOOM_FAR : ProcessingResult.ZOOM_CLOSE;
    }

    /** Finishes the session. */
    public static void a(boolean userClosed) {
    }

    /** Ends the session. */
    public static void b(boolean userClosed) {
    }

    public static void f() {
        configEnabled = true;
    }

    public static void g() {
        wifi = true;
    }

    public static void p(String value) { sessionId = value; }
    public static void t(String value) { deviceId = value; }
    public static void w(String value) { clientKey = value; }
    public static void x(String value) { model = value; }
    public static void v(String value) { packageName = value; }
    public static void u(String value) { sdkVersion = value; }
    public static void y(String value) { deviceInfo = value; }

    /** Processes one NV21 frame. */
    public static synchronized void j(byte[] frame, Boolean stopNow, int width, int height, int rotation, boolean preSession) {
        boolean face = hasFace(frame, width, height);
        faceStatus = face ? FaceStatus.HOLD_STEADY : FaceStatus.FACE_NOT_FOUND;
        if (preSession) {
            expressionStatus = ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
            return;
        }
        if (processingResult.isFinalResult() || processingResult == ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT) {
            return;
        }
        if (!face) {
            framesWithoutFace++;
            if (framesWithoutFace >= MAX_FRAMES_WITHOUT_FACE) {
                processingResult = ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT;
            }
            return;
        }
        faceFrames++;
        addToFaceMap(frame, width, height);
        if (faceFrames == 1 || faceFrames == FRAMES_PER_CAPTURE + 1 || faceFrames == 2 * FRAMES_PER_CAPTURE) {
            auditTrail.add(jpeg(frame, width, height, 1, 90));
            lowQualityAuditTrail.add(jpeg(frame, width, height, 4, 40));
        }
        if (faceFrames >= 2 * FRAMES_PER_CAPTURE) {
            processingResult = ProcessingResult.PROCESSING_COMPLETE_SUCCESS;
        } else {
            processingResult = faceFrames < FRAMES_PER_CAPTURE ? ProcessingResult.ZOOM_FAR : ProcessingResult.ZOOM_CLOSE;
        }
    }

    public static synchronized ProcessingResult getProcessingResult() {
        return processingResult;
    }

    public static synchronized FaceStatus getFaceStatus() {
        return faceStatus;
    }

    public static synchronized ExpressionStatus getExpressionStatus() {
        return expressionStatus;
    }

    public static synchronized List<byte[]> getCapturedImages() {
        return new ArrayList<>(auditTrail);
    }

    public static synchronized List<byte[]> getLowQualityCapturedImages() {
        return new ArrayList<>(lowQualityAuditTrail);
    }

    public static synchronized byte[] getFaceMap() {
        return faceMap.toByteArray();
    }

    static void reset() {
        processingResult = ProcessingResult.ZOOM_FAR;
        faceStatus = FaceStatus.FACE_NOT_FOUND;
        faceFrames = 0;
        framesWithoutFace = 0;
        faceMap.reset();
        auditTrail.clear();
        lowQualityAuditTrail.clear();
    }

    /** A frame holds a face when its luminance plane is not flat. */
    static boolean hasFace(byte[] frame, int width, int height) {
        int pixels = Math.min(frame.length, width * height);
        if (pixels == 0) {
            return false;
        }
        int min = 255, max = 0;
        for (int i = 0; i < pixels; i++) {
            int y = frame[i] & 0xff;
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        return max - min > 16;
    }

    /** Adds the frame's luminance, averaged over a GRID x GRID grid, to the face map. */
    static void addToFaceMap(byte[] frame, int width, int height) {
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                int x0 = gx * width / GRID, x1 = Math.max(x0 + 1, (gx + 1) * width / GRID);
                int y0 = gy * height / GRID, y1 = Math.max(y0 + 1, (gy + 1) * height / GRID);
                long sum = 0;
                int count = 0;
                for (int y = y0; y < y1 && y < height; y++) {
                    for (int x = x0; x < x1 && x < width; x++) {
                        sum += frame[y * width + x] & 0xff;
                        count++;
                    }
                }
                faceMap.write(count == 0 ? 0 : (int) (sum / count));
            }
        }
    }

    /** The frame's luminance as a grey JPEG, scaled down by the given step. */
    static byte[] jpeg(byte[] frame, int width, int height, int step, int quality) {
        int w = Math.max(1, width / step), h = Math.max(1, height / step);
        int[] colors = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = frame[(y * step) * width + x * step] & 0xff;
                colors[y * w + x] = 0xff000000 | (l << 16) | (l << 8) | l;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
