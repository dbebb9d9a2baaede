/*
 * Fills DocumentScanFragment's progress bar by one step every 100 ms while the fragment's session
 * state stays FRONT_SECURITY_FEATURE. It then updates the header and, if the activity is still in
 * that state, runs its cleanup task. Because it sleeps in a loop, it must run on a worker thread,
 * and every view change is posted through runOnUiThread.
 */
package de.valvidex.core.ui.main;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.ActivityCleanupTask;
import de.valvidex.core.ui.IDnowActivity;


public class ProgressRunnable implements Runnable {

    public final DocumentScanFragment host;
    public final int maxProgress;

    public ProgressRunnable(DocumentScanFragment host, int maxProgress) {
        this.host = host;
        this.maxProgress = maxProgress;
    }

    @Override
    public void run() {
        // With maxProgress 50 and the bar at 0, the loop takes about 5 seconds; a state change
        // ends it early.
        while (host.progressBar.getProgress() < maxProgress) {
            if (SessionState.FRONT_SECURITY_FEATURE == host.sessionState) {
                // Stops as soon as the fragment detaches, since there is no activity left to post
                // to.
                if (null == host.getActivity()) {
                    return;
                }
                host.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        host.progressBar.incrementProgressBy(1);
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        if (null == host.getActivity()) {
            return;
        }
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DocumentScanFragment fragment = host;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new HeaderUpdateTask(fragment, false));
                }

                IDnowActivity activity = (IDnowActivity) host.getActivity();
                if (null == activity) {
                    return;
                }
                // This checks the activity's state, not the fragment's, so cleanup runs only while
                // the activity is still in the security-feature step.
                if (SessionState.FRONT_SECURITY_FEATURE == activity.sessionState) {
                    activity.runOnUiThread(new ActivityCleanupTask(activity));
                }
            }
        });
    }
}
