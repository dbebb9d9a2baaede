package com.jalvolia.zoom.sdk;

/**
 * A width and height in dp.
 */
public final class ZoomSize {
    public final int width;
    public final int height;

    public ZoomSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
