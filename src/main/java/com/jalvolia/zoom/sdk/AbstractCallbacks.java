/*
 * Base for session listeners that gives empty bodies to all four callbacks and makes three final,
 * so subclasses can override only onResultReady.
 */
package com.jalvolia.zoom.sdk;

abstract public class AbstractCallbacks implements SessionController.ProcessingListener {


    @Override
    public final void onProcessingStarted() {

    }

    @Override
    public void onResultReady(final ProcessingResult processingResult, final FaceStatus status) {

    }

    @Override
    public final void onSessionFinished() {

    }

    @Override
    public final void onFrameCaptured() {

    }
}
