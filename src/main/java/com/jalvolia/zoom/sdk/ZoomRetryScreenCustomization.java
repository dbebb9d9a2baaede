package com.jalvolia.zoom.sdk;

public final class ZoomRetryScreenCustomization {
    public boolean enableRetryScreenSlideshowShuffle = true;
    public int retryScreenSlideshowInterval = 1500;
}
