package com.jalvolia.zoom.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The session view for a camera stack newer than camera2. This build has none, so isSupported
 * says no and ZoomSessionView.create picks the camera2 or the legacy camera view.
 */
public final class ModernZoomView extends ZoomSessionView {
    public static Boolean isSupported() {
        return Boolean.FALSE;
    }

    @Override
    public void start2() {
    }

    @Override
    public void handleTouch(MotionEvent event, ViewGroup parent) {
    }

    @Override
    public void onProcessingStarted() {
    }

    @Override
    public void release2() {
    }

    @Override
    public void onFaceFound() {
    }

    @Override
    public void setFrameListener(ByteFrameCallback f) {
    }

    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public View createView() {
        return null;
    }
}
