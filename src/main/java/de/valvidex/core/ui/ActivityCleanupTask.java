/*
 * Runnable that first releases the activity's resources through its static releaseResources helper
 * and then closes the camera through the capture manager.
 */
package de.valvidex.core.ui;

public class ActivityCleanupTask implements Runnable {
    public final IDnowActivity activity;

    public ActivityCleanupTask(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IDnowActivity.releaseResources(activity);
        activity.captureManager.closeCamera();
    }
}
