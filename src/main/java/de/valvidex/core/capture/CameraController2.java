/*
 * Shared base for the camera back ends. Its static helpers pick a preview size and a picture size
 * from a device's supported sizes and tell whether the sensor and display axes are swapped.
 * create() chooses the concrete controller, and subclasses implement preview, focus, torch and
 * lifecycle. LegacyCameraController calls chooseBestPreviewSize and isSwappedRotation from its
 * startPreview. The one piece of shared state is the listener: CaptureManager installs itself
 * through setListener right after create(), and frame tasks later cast it back to CaptureManager
 * to hand over frames.
 */
package de.valvidex.core.capture;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import de.valvidex.core.util.IDnowCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CameraController2 {

    /**
     * Set through setListener. LegacyCameraController's frame tasks cast it to CaptureManager, so
     * it must be one before any preview starts.
     */
    public CaptureListener listener;

    /**
     * Works in two passes. The first finds the choice whose height/width ratio is nearest to
     * aspectRatio's; a gap of 1.0 or more never wins, which leaves index 0. The second keeps only
     * sizes within maxWidth x maxHeight whose height equals width*height/width of that choice in
     * integer math. choices must be non-empty, since choices[offset] is always read. Example: a
     * 1920x1080 target keeps 1280x720 (1280*1080/1920 = 720) and drops 1440x1080 (810 != 1080).
     */
    public static Size chooseBestPreviewSize(final Size[] choices, int textureViewWidth,
                                             int textureViewHeight, int maxWidth, int maxHeight, Size aspectRatio) {

        String previewTextureWidth = "textureViewWidth: " + textureViewWidth + " textureViewHeight: " + textureViewHeight;

        String realWidth = "real Width: " + aspectRatio.getWidth() + " real Height: " + aspectRatio.getHeight();

        String maxWidth_s = "max Width: " + maxWidth + " max Height: " + maxHeight;

        float r;
        // Collect the supported resolutions that are at least as big as the preview Surface
        List<Size> bigEnough = new ArrayList<>();
        // Collect the supported resolutions that are smaller than the preview Surface
        List<Size> notBigEnough = new ArrayList<>();
        float min_offset = 1.0f;

        r = (float) aspectRatio.getHeight() / aspectRatio.getWidth();
        int offset = 0;

        String ratio = "real ratio: " + r;
        for (int i = 0; i < choices.length; i++) {
            float currentRatio = (float) choices[i].getHeight() / choices[i].getWidth();

            float newr = (float) (currentRatio - r);
            if (Math.abs(newr) < min_offset) {
                min_offset = Math.abs(newr);
                offset = i;
            }
        }
        int width = choices[offset].getWidth();
        int height = choices[offset].getHeight();

        String bestShot = "width: " + width + " height: " + height;

        for (final Size option : choices) {

            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
                    option.getHeight() == option.getWidth() * height / width) {
                if (option.getWidth() >= textureViewWidth &&
                        option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // Returned as is when no choice passes the filter, even if the device does not list
        // 1920x1080.
        Size bestSize = new Size(1920,1080);
        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        if (bigEnough.size() > 0) {
            bestSize=  Collections.min(bigEnough, new SizeAreaComparator());
        } else if (notBigEnough.size() > 0) {
            bestSize= Collections.max(notBigEnough, new SizeAreaComparator());
        }

        // Any pick of 1080 rows or more becomes 1920x1080, e.g. 3840x2160 -> 1920x1080, when
        // 1920x1080 is among the choices that pass the size and ratio filter.
        if(bestSize.getHeight()>=1080 && (bigEnough.contains(new Size(1920,1080)) ||
                notBigEnough.contains(new Size(1920,1080)))){
            bestSize = new Size(1920,1080);
        }

        String preview = "Best size " + "width: " + bestSize.getWidth() + " height: " + bestSize.getHeight();
        return bestSize;
    }


    /**
     * Picks the size nearest 4 megapixels among choices whose height/width ratio is within 0.1 of
     * aspectRatio's and whose area is strictly larger than aspectRatio's; null or empty input
     * gives null. A candidate must be less than 4.0 MP away, so 8 MP or more never wins. Example
     * with aspectRatio 1920x1080: 2688x1512 (4.06 MP, ratio 0.5625) qualifies, and 3840x2160 (8.29
     * MP) does not. If nothing qualifies, index stays 0 and the first choice is returned whatever
     * its ratio or size.
     */
    public static Size chooseBestPictureSize(final Size[] choices, Size aspectRatio) {

        if (choices == null || choices.length == 0)
            return null;

        //Get the size which is closer to 4.0f mega pixels with matching aspect ratio
        float min_offset = 4.0f;
        int index = 0;
        float r;
        int width;
        int height;

        for (int i = 0; i < choices.length; i++) {
            width = choices[i].getWidth();
            height = choices[i].getHeight();
            r = width * height / (1000000.0f);
            float pixel_offset = Math.abs(4.0f - r);
            float ratio_offset = Math.abs((float) choices[i].getHeight() / choices[i].getWidth() - (float) aspectRatio.getHeight() / aspectRatio.getWidth());
            if (pixel_offset < min_offset && ratio_offset <= 0.1f && (choices[i].getWidth() * choices[i].getHeight()) > (aspectRatio.getWidth() * aspectRatio.getHeight())) {
                min_offset = pixel_offset;
                index = i;
            }
        }

        width = choices[index].getWidth();
        height = choices[index].getHeight();
        Size s = new Size(width, height);
        return s;
    }

    /**
     * True when the sensor's long axis lies across the display's: rotation 0 or 180 with a sensor
     * at 90 or 270, or rotation 90 or 270 with a sensor at 0 or 180. Example: ROTATION_0 with a
     * sensor at 90 gives true, so callers transpose widths and heights. An unknown rotation, or a
     * sensor angle outside these four values, gives false.
     */
    public static boolean isSwappedRotation(int deviceRotation, int sensorOrientation) {

        boolean swappedDimensions = false;
        switch (deviceRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = true;
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = true;
                }
                break;
            default:
                String message = "Display rotation is invalid: " + deviceRotation;
        }

        return swappedDimensions;
    }

    public abstract void onResume();

    public abstract void onPause();

    /**
     * Implementations may write the chosen preview size back into params; CaptureManager reads
     * params.previewWidth and previewHeight right after this returns.
     */
    public abstract void startPreview(SurfaceTexture texture, CameraConfig params, boolean capture);

    public abstract void attachRenderer(IDnowVideoRenderer renderer);

    public abstract void focusOnTouch(View v, MotionEvent event, Rect focusRect);

    public abstract void turnOffFlash();

    public abstract void turnOnTorch();

    public abstract boolean isTorchOn();

    public abstract boolean isReady();

    public abstract boolean isPreviewRunning();

    public abstract void release();

    /**
     * When the system property read below is set, returns an ImageFileCamera built from that path.
     * Otherwise it returns LegacyCameraController when the utility reports a release below
     * Marshmallow, and CameraController in every other case.
     */
    public static CameraController2 create() {
        // A setting naming a picture file puts the camera stand-in in place of the device.
        String image = System.getProperty("valvidex.camera.image");
        if (image != null) {
            return new idnowstub.camera.ImageFileCamera(image);
        }
        if (!IDnowCommonUtils.isBelowMarshmallow()) {
            return new CameraController();
        } else {
            return new LegacyCameraController();
        }
    }

    public void setListener(CaptureListener l) {

        listener = l;
    }

    /**
     * Orders sizes by pixel area, so Collections.min and max in chooseBestPreviewSize pick the
     * smallest and the largest areas.
     */
    public static class SizeAreaComparator implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * Carries no methods; CaptureManager implements it so that it can be passed to setListener.
     */
    public interface CaptureListener {
    }

}
