package de.valvidex.core.capture;

/**
 * Size in pixels of the frames the camera delivers.
 */
public class FrameSize {
    public int width;
    public int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
