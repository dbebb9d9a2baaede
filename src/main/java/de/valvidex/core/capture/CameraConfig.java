package de.valvidex.core.capture;

/**
 * Settings of the camera in use: display, preview, picture and frame sizes, orientation and which
 * camera ("0" back, "1" front). Filled by CaptureManager and the camera controllers.
 */
public class CameraConfig {
    public int displayWidth;
    public int displayHeight;
    public int rotation;
    public int displayRotation;
    public int previewWidth;
    public int previewHeight;
    public int viewWidth;
    public int viewHeight;
    public int visibleHeight;
    public int imageWidth;
    public int imageHeight;
    public int pictureWidth;
    public int pictureHeight;
    public int frameWidth;
    public int frameHeight;
    public int maxWidth = 1920;
    public int maxHeight = 1080;
    public int sensorOrientation;
    public int imageFormat;
    public int previewFormat;
    public boolean flashAvailable;
    public String facing = "0";
    public String cameraId;
    /** "1" keeps the preview unscaled; anything else crops it to fill the view. */
    public String quality = "0";

    /** Whether the preview is cropped to fill the view, so stills are shown the same way. */
    public boolean isCropEnabled() {
        return !"1".equals(quality);
    }
}
