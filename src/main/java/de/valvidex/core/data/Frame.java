/*
 * A raw image frame: pixel bytes with width, height, rotation and a millisecond timestamp that
 * FrameBuffer uses as its lookup key.
 */
package de.valvidex.core.data;

public class Frame {
    public enum PixelFormat {
        RGB, RGBA, YV12, NV21, GRAYSCALE
    }

    /**
     * Stamps the frame with the wall-clock time, so two frames made in the same millisecond share
     * a timestamp.
     */
    public Frame(byte[] frame, int w, int h, PixelFormat format, int orientation) {
        this.data = frame;
        this.width = w;
        this.height = h;
        this.rotation = orientation;
        this.timestamp = System.currentTimeMillis();
    }

    public Frame(byte[] frame, int w, int h, PixelFormat format, int orientation, long ts) {
        this.data = frame;
        this.width = w;
        this.height = h;
        this.rotation = orientation;
        this.timestamp = ts;
    }

    public byte[] data;

    public int width;
    public int height;
    public int rotation;
    public long timestamp;
}
