// Stand-in for the device's camera (android.hardware.camera2 and the camera hardware behind it),
// which can't be had under Robolectric or on a machine without one: once its preview is started it
// hands the capture code, ten times a second, the picture of an image file as preview frames (NV21
// and its grey plane), the way the camera controllers do. Chosen by CameraController2.create()
// when the system property "valvidex.camera.image" names the file; the front camera (facing "1")
// shows the file "valvidex.camera.front.image" names, where set. A file written anew is read again,
// as a camera sees a scene change.
package idnowstub.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;

import de.valvidex.core.capture.CameraConfig;
import de.valvidex.core.capture.CameraController2;
import de.valvidex.core.capture.CaptureManager;
import de.valvidex.core.capture.IDnowVideoRenderer;
import de.valvidex.core.data.Frame;

import java.io.File;

public class ImageFileCamera extends CameraController2 {

    public final String imagePath;
    public volatile Thread frameThread;
    public volatile boolean running;
    public boolean torch;

    public ImageFileCamera(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void startPreview(SurfaceTexture texture, final CameraConfig params, boolean capture) {
        release();
        final File file = new File("1".equals(params.facing) ? System.getProperty("valvidex.camera.front.image", imagePath) : imagePath);
        final long[] seen = {-1};
        final Object[] picture = new Object[3];
        if (!read(file, params, seen, picture)) {
            throw new RuntimeException("No picture in " + file);
        }
        running = true;
        // A plain thread with a real sleep, so frames keep coming whatever clock the Handlers run on.
        frameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each preview's own thread: a later preview sets running again, and this one has ended.
                while (running && frameThread == Thread.currentThread()) {
                    read(file, params, seen, picture);
                    byte[] nv21 = (byte[]) picture[0];
                    int width = (Integer) picture[1], height = (Integer) picture[2];
                    Frame frame = new Frame(nv21.clone(), width, height, Frame.PixelFormat.NV21, 0);
                    byte[] grey = new byte[width * height];
                    System.arraycopy(nv21, 0, grey, 0, grey.length);
                    Frame plane = new Frame(grey, width, height, Frame.PixelFormat.GRAYSCALE, 0, frame.timestamp);
                    if (frameThread != Thread.currentThread()) {
                        return;
                    }
                    ((CaptureManager) listener).dispatchFrames(frame, plane);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "image-camera");
        frameThread.setDaemon(true);
        frameThread.start();
    }

    /** Reads the picture again where the file changed; false where it holds none. */
    static boolean read(File file, CameraConfig params, long[] seen, Object[] picture) {
        long stamp = file.lastModified() + file.length();
        if (stamp != seen[0]) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return false;
            }
            int width = bitmap.getWidth() & ~1;
            int height = bitmap.getHeight() & ~1;
            picture[0] = toNv21(bitmap, width, height);
            picture[1] = width;
            picture[2] = height;
            params.previewWidth = params.pictureWidth = params.imageWidth = width;
            params.previewHeight = params.pictureHeight = params.imageHeight = height;
            seen[0] = stamp;
        }
        return true;
    }

    /** BT.601 luma and chroma; NV21 keeps V before U in each chroma pair. */
    static byte[] toNv21(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] out = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    @Override
    public void release() {
        running = false;
        if (frameThread != null) {
            frameThread.interrupt();
            frameThread = null;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void attachRenderer(IDnowVideoRenderer renderer) {
    }

    @Override
    public void focusOnTouch(View v, MotionEvent event, Rect focusRect) {
    }

    @Override
    public void turnOffFlash() {
        torch = false;
    }

    @Override
    public void turnOnTorch() {
        torch = true;
    }

    @Override
    public boolean isTorchOn() {
        return torch;
    }

    @Override
    public boolean isReady() {
        return running;
    }

    @Override
    public boolean isPreviewRunning() {
        return running;
    }
}
